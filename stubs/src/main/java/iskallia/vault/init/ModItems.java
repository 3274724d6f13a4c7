// Stand-in for the Vault mod's items, registered under the_vault.
package iskallia.vault.init;

import iskallia.vault.item.CardItem;
import iskallia.vault.item.CardDeckItem;
import iskallia.vault.item.DeckSocketItem;
import iskallia.vault.gear.VaultGearClassification;
import iskallia.vault.item.gear.BasicGearItem;
import iskallia.vault.item.gear.UsesGearItem;
import iskallia.vault.item.tool.ToolItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {
    // --- gear items ---
    public static final Item HELMET = new BasicGearItem(new Item.Properties(), VaultGearClassification.ARMOR);
    public static final Item CHESTPLATE = new BasicGearItem(new Item.Properties(), VaultGearClassification.ARMOR);
    public static final Item LEGGINGS = new BasicGearItem(new Item.Properties(), VaultGearClassification.ARMOR);
    public static final Item BOOTS = new BasicGearItem(new Item.Properties(), VaultGearClassification.ARMOR);
    public static final Item SWORD = new BasicGearItem(new Item.Properties(), VaultGearClassification.WEAPON);
    public static final Item AXE = new BasicGearItem(new Item.Properties(), VaultGearClassification.WEAPON);
    public static final Item SHIELD = new BasicGearItem(new Item.Properties(), VaultGearClassification.SHIELD);
    public static final Item WAND = new BasicGearItem(new Item.Properties(), VaultGearClassification.WAND);
    public static final Item FOCUS = new BasicGearItem(new Item.Properties(), VaultGearClassification.FOCUS);
    public static final Item MAGNET = new BasicGearItem(new Item.Properties(), VaultGearClassification.MAGNET);
    public static final Item JEWEL = new BasicGearItem(new Item.Properties(), VaultGearClassification.JEWEL);
    public static final Item VAULT_NECKLACE = new UsesGearItem(new Item.Properties(), VaultGearClassification.NECKLACE);
    public static final Item TOOL = new ToolItem(new Item.Properties());
    public static final Item VAULT_GOD_CHARM = new UsesGearItem(new Item.Properties(), VaultGearClassification.CHARM);

    // --- core and deck items ---
    public static final CardDeckItem CARD_DECK = new CardDeckItem(new Item.Properties());
    public static final DeckSocketItem DECK_SOCKET = new DeckSocketItem(new Item.Properties());

    // --- card items ---
    public static final CardItem CARD = new CardItem(new Item.Properties());

    /** Registers every item once; later calls do nothing. */
    public static void register() {
        // --- gear register ---
        register("helmet", HELMET);
        register("chestplate", CHESTPLATE);
        register("leggings", LEGGINGS);
        register("boots", BOOTS);
        register("sword", SWORD);
        register("axe", AXE);
        register("shield", SHIELD);
        register("wand", WAND);
        register("focus", FOCUS);
        register("magnet", MAGNET);
        register("jewel", JEWEL);
        register("vault_necklace", VAULT_NECKLACE);
        register("tool", TOOL);
        register("vault_god_charm", VAULT_GOD_CHARM);

        // --- core and deck register ---
        register("card_deck", CARD_DECK);
        register("deck_socket", DECK_SOCKET);

        // --- card register ---
        register("card", CARD);
    }

    static void register(String path, Item item) {
        ResourceLocation id = new ResourceLocation("the_vault", path);
        if (item != null && !ForgeRegistries.ITEMS.containsKey(id)) {
            ForgeRegistries.ITEMS.register(id, item);
        }
    }
}
