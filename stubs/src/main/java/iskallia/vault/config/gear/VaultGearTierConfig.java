// Stand-in for the Vault mod's gear tier config: the modifier tier groups of one gear item.
package iskallia.vault.config.gear;

import iskallia.vault.gear.attribute.VaultGearAttribute;
import iskallia.vault.gear.attribute.VaultGearAttributeRegistry;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.attribute.config.ConfigurableAttributeGenerator;
import iskallia.vault.init.ModConfigs;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class VaultGearTierConfig {
    private final ResourceLocation itemId;
    private final Map<ModifierAffixTagGroup, AttributeGroup> modifierGroups = new EnumMap<>(ModifierAffixTagGroup.class);

    public VaultGearTierConfig(ResourceLocation itemId) {
        this.itemId = itemId;
        for (ModifierAffixTagGroup group : ModifierAffixTagGroup.values()) {
            modifierGroups.put(group, new AttributeGroup());
        }
    }

    /** The config of the stack's item, looked up by the item's id in ModConfigs.VAULT_GEAR_CONFIG. */
    public static Optional<VaultGearTierConfig> getConfig(ItemStack stack) {
        return stack == null || stack.m_41619_() ? Optional.empty() : getConfig(stack.m_41720_());
    }

    public static Optional<VaultGearTierConfig> getConfig(@Nullable Item item) {
        Map<ResourceLocation, VaultGearTierConfig> all = ModConfigs.VAULT_GEAR_CONFIG;
        if (item == null || item.getRegistryName() == null || all == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(all.get(item.getRegistryName()));
    }

    public ResourceLocation getItemId() {
        return itemId;
    }

    /** Adds a tier group to the tag group and returns this config. */
    public VaultGearTierConfig add(ModifierAffixTagGroup tagGroup, ModifierTierGroup group) {
        modifierGroups.get(tagGroup).groups.add(group);
        return this;
    }

    @Nullable
    public AttributeGroup getModifierGroup(ModifierAffixTagGroup tagGroup) {
        return tagGroup == null ? null : modifierGroups.get(tagGroup);
    }

    /** The tier group with the identifier in any tag group, or null. */
    @Nullable
    public ModifierTierGroup getTierGroup(@Nullable ResourceLocation identifier) {
        for (AttributeGroup group : modifierGroups.values()) {
            ModifierTierGroup found = group.find(identifier);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The modifier of the identifier in the tag group rolled at exactly that tier. */
    public Optional<VaultGearModifier<?>> createModifier(ModifierAffixTagGroup tagGroup, ResourceLocation identifier,
            int tier, Random random) {
        AttributeGroup group = getModifierGroup(tagGroup);
        ModifierTierGroup tierGroup = group == null ? null : group.find(identifier);
        return tierGroup == null ? Optional.empty() : tierGroup.createModifier(tier, random);
    }

    public List<ModifierTier<?>> getAllTiers(@Nullable ResourceLocation identifier) {
        ModifierTierGroup group = getTierGroup(identifier);
        return group == null ? List.of() : group.getTiers();
    }

    /**
     * The modifier again at the best tier for the level raised by the increase, capped at the
     * group's last tier, with the old modifier's categories; null when its group is unknown.
     */
    @Nullable
    public VaultGearModifier<?> maxAndIncreaseTier(VaultGearModifier.AffixType affixType, VaultGearModifier<?> modifier,
            int level, int increase, Random random) {
        if (modifier == null) {
            return null;
        }
        AttributeGroup affixGroup = getModifierGroup(ModifierAffixTagGroup.ofAffixType(affixType));
        ModifierTierGroup group = affixGroup == null ? null : affixGroup.find(modifier.getModifierIdentifier());
        if (group == null) {
            group = getTierGroup(modifier.getModifierIdentifier());
        }
        if (group == null || group.isEmpty()) {
            return null;
        }
        List<ModifierTier<?>> available = group.getModifiersForLevel(level);
        int best = available.isEmpty() ? modifier.getRolledTier() : available.get(available.size() - 1).getModifierTier();
        int last = group.tiers.get(group.tiers.size() - 1).getModifierTier();
        int target = Math.min(best + increase, last);
        VaultGearModifier<?> raised = group.createModifier(target, random).orElse(null);
        if (raised != null) {
            modifier.getCategories().forEach(raised::addCategory);
        }
        return raised;
    }

    /** The places a tier group can sit in: base attributes and the three affixes. */
    public enum ModifierAffixTagGroup {
        BASE_ATTRIBUTES,
        IMPLICIT,
        PREFIX,
        SUFFIX;

        public static ModifierAffixTagGroup ofAffixType(VaultGearModifier.AffixType type) {
            return switch (type) {
                case IMPLICIT -> IMPLICIT;
                case PREFIX -> PREFIX;
                case SUFFIX -> SUFFIX;
            };
        }
    }

    /** The tier groups of one tag group. */
    public static class AttributeGroup implements Iterable<ModifierTierGroup> {
        private final List<ModifierTierGroup> groups = new ArrayList<>();

        public AttributeGroup() {
        }

        public AttributeGroup(List<ModifierTierGroup> groups) {
            this.groups.addAll(groups);
        }

        @Nullable
        public ModifierTierGroup find(@Nullable ResourceLocation identifier) {
            if (identifier == null) {
                return null;
            }
            for (ModifierTierGroup group : groups) {
                if (identifier.equals(group.getIdentifier())) {
                    return group;
                }
            }
            return null;
        }

        @Override
        public Iterator<ModifierTierGroup> iterator() {
            return groups.iterator();
        }
    }

    /** One modifier identifier: its attribute, modifier group, tags and tiers in tier order. */
    public static class ModifierTierGroup implements Iterable<ModifierTier<?>> {
        private final ResourceLocation identifier;
        private final ResourceLocation attribute;
        private final String modifierGroup;
        private final List<String> tags;
        private final List<ModifierTier<?>> tiers = new ArrayList<>();

        public ModifierTierGroup(ResourceLocation identifier, ResourceLocation attribute, String modifierGroup,
                List<String> tags) {
            this.identifier = identifier;
            this.attribute = attribute;
            this.modifierGroup = modifierGroup;
            this.tags = List.copyOf(tags);
        }

        /** Adds the next tier; tiers must be added in tier order. */
        public ModifierTierGroup addTier(ModifierTier<?> tier) {
            tiers.add(tier);
            return this;
        }

        public ResourceLocation getIdentifier() {
            return identifier;
        }

        public ResourceLocation getAttribute() {
            return attribute;
        }

        public String getModifierGroup() {
            return modifierGroup;
        }

        public List<String> getTags() {
            return tags;
        }

        public int size() {
            return tiers.size();
        }

        /** The tiers in tier order. */
        public List<ModifierTier<?>> getTiers() {
            return List.copyOf(tiers);
        }

        public boolean isEmpty() {
            return tiers.isEmpty();
        }

        /** The tiers whose level range holds the level, by ascending tier. */
        public List<ModifierTier<?>> getModifiersForLevel(int level) {
            List<ModifierTier<?>> out = new ArrayList<>();
            for (ModifierTier<?> tier : tiers) {
                if (tier.isAvailableAt(level)) {
                    out.add(tier);
                }
            }
            return out;
        }

        /** The modifier rolled at exactly the tier, empty when the group has no such tier. */
        public Optional<VaultGearModifier<?>> createModifier(int tier, Random random) {
            for (ModifierTier<?> t : tiers) {
                if (t.getModifierTier() == tier) {
                    return Optional.ofNullable(t.makeModifier(this, random));
                }
            }
            return Optional.empty();
        }

        /** A tier for the level picked by weight (uniformly when no weight is positive), or null. */
        @Nullable
        public ModifierTier<?> pickTier(int level, Random random) {
            List<ModifierTier<?>> available = getModifiersForLevel(level);
            if (available.isEmpty()) {
                return null;
            }
            int total = 0;
            for (ModifierTier<?> tier : available) {
                total += Math.max(0, tier.getWeight());
            }
            if (total <= 0) {
                return available.get(random.nextInt(available.size()));
            }
            int roll = random.nextInt(total);
            for (ModifierTier<?> tier : available) {
                roll -= Math.max(0, tier.getWeight());
                if (roll < 0) {
                    return tier;
                }
            }
            return available.get(available.size() - 1);
        }

        @Override
        public Iterator<ModifierTier<?>> iterator() {
            return tiers.iterator();
        }
    }

    /** One tier: its 0-based number, level range, weight and the value configuration its generator rolls from. */
    public static class ModifierTier<T> {
        private final int modifierTier;
        private final int minLevel;
        private final int maxLevel;
        private final int weight;
        private final Object modifierConfiguration;

        /** maxLevel < 0 means no upper level. */
        public ModifierTier(int modifierTier, int minLevel, int maxLevel, int weight, Object modifierConfiguration) {
            this.modifierTier = modifierTier;
            this.minLevel = minLevel;
            this.maxLevel = maxLevel;
            this.weight = weight;
            this.modifierConfiguration = modifierConfiguration;
        }

        public int getModifierTier() {
            return modifierTier;
        }

        public boolean isAvailableAt(int level) {
            return level >= minLevel && (maxLevel < 0 || level <= maxLevel);
        }

        public int getWeight() {
            return weight;
        }

        public Object getModifierConfiguration() {
            return modifierConfiguration;
        }

        /**
         * A modifier of the group's attribute whose value the attribute's generator rolls from this
         * tier's configuration with the given random; it keeps the group's identifier and this tier.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public VaultGearModifier<?> makeModifier(ModifierTierGroup group, Random random) {
            VaultGearAttribute<Object> attribute =
                    (VaultGearAttribute<Object>) VaultGearAttributeRegistry.getAttribute(group.getAttribute());
            if (attribute == null) {
                throw new IllegalStateException("Unknown attribute " + group.getAttribute());
            }
            ConfigurableAttributeGenerator generator = attribute.getGenerator();
            Object value = generator.generateRandomValue(modifierConfiguration, random);
            VaultGearModifier<Object> modifier = new VaultGearModifier<>(attribute, value);
            modifier.setGameData(group.getIdentifier(), modifierTier);
            return modifier;
        }
    }
}
