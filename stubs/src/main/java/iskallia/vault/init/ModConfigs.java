// Stand-in for the Vault mod's config holders; register() loads the stand-in content.
package iskallia.vault.init;

import iskallia.vault.config.JewelSizeConfig;
import iskallia.vault.config.UniqueGearConfig;
import iskallia.vault.config.VaultNecklaceConfig;
import iskallia.vault.config.gear.VaultCharmTierConfig;
import iskallia.vault.config.gear.VaultGearTierConfig;
import iskallia.vault.config.recipe.JewelCraftingRecipesConfig;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import iskallia.vault.config.card.BoosterPackConfig;
import iskallia.vault.config.card.CardConditionsConfig;
import iskallia.vault.config.card.CardModifiersConfig;
import iskallia.vault.config.card.CardScalersConfig;
import iskallia.vault.config.card.CardTasksConfig;
import iskallia.vault.config.CardDeckConfig;
import iskallia.vault.config.DeckModifiersConfig;

public class ModConfigs {
    // --- gear configs ---
    public static UniqueGearConfig UNIQUE_GEAR = new UniqueGearConfig();
    public static JewelCraftingRecipesConfig JEWEL_CRAFTING_RECIPES;
    public static Map<ResourceLocation, VaultGearTierConfig> VAULT_GEAR_CONFIG;
    public static VaultCharmTierConfig VAULT_CHARM;
    public static JewelSizeConfig JEWEL_SIZE = new JewelSizeConfig();
    public static VaultNecklaceConfig VAULT_NECKLACE = new VaultNecklaceConfig(0, 0);

    // --- core and deck configs ---
    public static DeckModifiersConfig DECK_MODIFIERS = new DeckModifiersConfig();
    public static CardDeckConfig CARD_DECK = new CardDeckConfig();

    // --- card configs ---
    public static BoosterPackConfig BOOSTER_PACK = new BoosterPackConfig();
    public static CardModifiersConfig CARD_MODIFIERS = new CardModifiersConfig();
    public static CardScalersConfig CARD_SCALERS = new CardScalersConfig();
    public static CardConditionsConfig CARD_CONDITIONS = new CardConditionsConfig();
    public static CardTasksConfig CARD_TASKS = new CardTasksConfig();

    /** Loads the content, the way the mod loads its configs at start; calling it again reloads. */
    public static void register() {
        ModItems.register();
        // --- gear register ---
        GearContent.load();

        // --- core and deck register ---
        DeckContent.register();

        // --- card register ---
        CardContent.register();
    }
}
