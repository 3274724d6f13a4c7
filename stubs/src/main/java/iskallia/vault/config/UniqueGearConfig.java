// Stand-in for the Vault mod's unique gear config: named pieces with their models and modifiers.
package iskallia.vault.config;

import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.data.VaultGearData;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class UniqueGearConfig {
    private final Map<ResourceLocation, Entry> registry = new LinkedHashMap<>();

    public UniqueGearConfig add(ResourceLocation key, Entry entry) {
        registry.put(key, entry);
        return this;
    }

    public Map<ResourceLocation, Entry> getRegistry() {
        return Collections.unmodifiableMap(registry);
    }

    public Optional<Entry> getEntry(@Nullable ResourceLocation key) {
        return key == null ? Optional.empty() : Optional.ofNullable(registry.get(key));
    }

    /** Where a unique's modifier goes. */
    public enum AffixTarget {
        IMPLICIT(VaultGearModifier.AffixType.IMPLICIT),
        PREFIX(VaultGearModifier.AffixType.PREFIX),
        SUFFIX(VaultGearModifier.AffixType.SUFFIX);

        private final VaultGearModifier.AffixType type;

        AffixTarget(VaultGearModifier.AffixType type) {
            this.type = type;
        }

        /** Puts the modifier on the data under this affix. */
        public void apply(VaultGearData data, VaultGearModifier<?> modifier) {
            data.addModifier(type, modifier, true);
        }
    }

    /** The model ids a unique can take; one is picked by the given randomness. */
    public static class ModelPool {
        private final List<ResourceLocation> models;

        public ModelPool(List<ResourceLocation> models) {
            this.models = List.copyOf(models);
        }

        public Optional<ResourceLocation> getRandom(Random random) {
            return models.isEmpty() ? Optional.empty()
                    : Optional.of(models.get(random.nextInt(models.size())));
        }
    }

    public static class Entry {
        private final Item item;
        private final String name;
        private final ModelPool models;
        private final Map<AffixTarget, List<ResourceLocation>> modifierIdentifiers;

        public Entry(Item item, String name, ModelPool models, Map<AffixTarget, List<ResourceLocation>> modifierIdentifiers) {
            this.item = item;
            this.name = name;
            this.models = models;
            this.modifierIdentifiers = new LinkedHashMap<>(modifierIdentifiers);
        }

        public Item getItem() {
            return item;
        }

        public String getName() {
            return name;
        }

        public ModelPool getModels() {
            return models;
        }

        /** The modifier identifiers per affix, in the order they are rolled. */
        public Map<AffixTarget, List<ResourceLocation>> getModifierIdentifiers() {
            return Collections.unmodifiableMap(modifierIdentifiers);
        }
    }
}
