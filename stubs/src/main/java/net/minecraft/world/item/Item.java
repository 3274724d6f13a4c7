// Stand-in for the game's item type.
package net.minecraft.world.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;

public class Item {
    private final Properties properties;
    @Nullable
    private ResourceLocation registryName;

    public Item(Properties properties) {
        this.properties = properties;
    }

    @Nullable
    public ResourceLocation getRegistryName() {
        return registryName;
    }

    /** Set by the item registry when the item is registered. */
    public void setRegistryName(ResourceLocation name) {
        this.registryName = name;
    }

    @Nullable
    public CreativeModeTab getItemCategory() {
        return properties.tab;
    }

    /** The stack's display name: the registry path in title case unless an item says otherwise. */
    public Component getName(ItemStack stack) {
        return new TextComponent(registryName == null ? "Item" : titleCase(registryName.m_135815_()));
    }

    /** Adds the item's own tooltip lines after the name. */
    public void appendHoverText(ItemStack stack, List<Component> tooltip) {
    }

    public static String titleCase(String path) {
        StringBuilder out = new StringBuilder();
        for (String word : path.split("[_/]")) {
            if (!word.isEmpty()) {
                out.append(out.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return out.toString();
    }

    public static class Properties {
        @Nullable
        private CreativeModeTab tab;

        public Properties() {
        }

        public Properties m_41491_(CreativeModeTab tab) {
            this.tab = tab;
            return this;
        }
    }
}
