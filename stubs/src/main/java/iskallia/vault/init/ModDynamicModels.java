// Stand-in for the Vault mod's dynamic model registries: the models of each gear item and the god-charm models.
package iskallia.vault.init;

import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.dynamodel.model.item.PlainItemModel;
import iskallia.vault.dynamodel.registry.DynamicModelRegistry;
import iskallia.vault.gear.VaultGearRarity;

import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;

public final class ModDynamicModels {
    public static final Registries REGISTRIES = new Registries();

    private ModDynamicModels() {
    }

    /** The model registry of each gear item; filled by the content loader. */
    public static final class Registries {
        private final Map<Item, DynamicModelRegistry<?>> byItem = new IdentityHashMap<>();

        public Optional<DynamicModelRegistry<?>> getAssociatedRegistry(Item item) {
            return Optional.ofNullable(byItem.get(item));
        }

        public void associate(Item item, DynamicModelRegistry<?> registry) {
            byItem.put(item, registry);
        }

        public void clear() {
            byItem.clear();
        }
    }

    /** The charm models, one per god and charm rarity. */
    public static final class VaultGodCharms {
        private static final Map<VaultGod, Map<VaultGearRarity, PlainItemModel>> MODELS = new EnumMap<>(VaultGod.class);

        private VaultGodCharms() {
        }

        public static void register(VaultGod god, VaultGearRarity rarity, PlainItemModel model) {
            MODELS.computeIfAbsent(god, g -> new EnumMap<>(VaultGearRarity.class)).put(rarity, model);
        }

        public static void clear() {
            MODELS.clear();
        }

        /** The god's model for the rarity; a rarity without a model gets the god's common one. */
        public static PlainItemModel getModel(VaultGod god, VaultGearRarity rarity) {
            Map<VaultGearRarity, PlainItemModel> models = MODELS.getOrDefault(god, Map.of());
            PlainItemModel model = models.get(rarity);
            return model != null ? model : models.get(VaultGearRarity.COMMON);
        }
    }
}
