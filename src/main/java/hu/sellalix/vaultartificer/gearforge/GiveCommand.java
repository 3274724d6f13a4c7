package hu.sellalix.vaultartificer.gearforge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Builds the {@code /give} command that reproduces a stack, including its
 * NBT tag and count.
 *
 * <pre>/give @p minecraft:diamond_sword{...} 1</pre>
 *
 * A null or empty stack yields an empty string.
 */
public final class GiveCommand {

    private GiveCommand() {
    }

    public static String forStack(ItemStack stack) {
        // A null or empty stack returns an empty string, not a command.
        if (stack == null || stack.m_41619_()) {
            return "";
        }
        String id = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        CompoundTag tag = stack.m_41783_();
        // An empty tag is left out so the output has no bare "{}" after the item id.
        String nbt = (tag == null || tag.m_128456_()) ? "" : tag.toString();
        // For 3 diamonds with no tag this gives "/give @p minecraft:diamond 3".
        return "/give @p " + id + nbt + " " + stack.m_41613_();
    }
}
