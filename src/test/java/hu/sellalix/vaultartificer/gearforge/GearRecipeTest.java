/*
 * Tests GearRecipe's byte codec and sanitise. The round trip compares bytes by encoding the
 * decoded recipe again, so any field that decode reads in another order or drops shows up without
 * a field-by-field comparison.
 */
package hu.sellalix.vaultartificer.gearforge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hu.sellalix.vaultartificer.gearforge.recipe.GearRecipe;

import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.attribute.VaultGearModifier.AffixCategory;
import iskallia.vault.gear.attribute.VaultGearModifier.AffixType;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class GearRecipeTest {

    @Test
    void theCodecCarriesEveryField() {
        GearRecipe spec = new GearRecipe();
        spec.itemId = new ResourceLocation("the_vault", "sword");
        spec.level = 61;
        spec.rarity = VaultGearRarity.OMEGA;
        spec.uniqueKey = new ResourceLocation("the_vault", "ember_fang");
        spec.prefixSlots = 3;
        spec.suffixSlots = 4;
        spec.repairSlots = 5;
        spec.usedRepairSlots = 1;
        spec.craftingPotential = 77;
        spec.uses = 8;
        spec.toolMaterial = "ECHO";
        spec.toolCapacity = 321;
        spec.toolType = "AXE";
        spec.charmGod = "TORVA";
        spec.tightSlots = spec.sealed = spec.dungeoned = spec.imbued = true;
        spec.soulbound = spec.living = spec.legendaryFlag = true;
        spec.loot = spec.rollBaseAttributes = spec.rollImplicits = false;
        spec.seed = -123456789L;
        GearRecipe.Entry entry = new GearRecipe.Entry(AffixType.SUFFIX,
                new ResourceLocation("the_vault", "weapon_luck"));
        entry.tier = 2;
        entry.toggle(AffixCategory.ABYSSAL);
        entry.hasValue = entry.unlimited = true;
        entry.value = 12.5;
        // The second entry keeps the remaining default values, so the defaults go through the
        // codec too.
        spec.entries.addAll(List.of(entry, new GearRecipe.Entry(AffixType.PREFIX, entry.identifier)));

        // every field off its default (model and jewel size unset): a field decode misreads changes the bytes
        byte[] sent = bytes(spec);
        // Decoding and then encoding gives back the same bytes only when decode reads each field
        // encode writes, in the same order.
        GearRecipe back = GearRecipe.decode(new FriendlyByteBuf(Unpooled.wrappedBuffer(sent)));
        assertArrayEquals(sent, bytes(back));
    }

    @Test
    void sanitiseClampsEveryNumberAndFillsMissingNames() {
        GearRecipe spec = new GearRecipe();
        spec.level = 500;
        spec.prefixSlots = -2;
        spec.suffixSlots = 40;
        spec.repairSlots = 99;
        spec.usedRepairSlots = 80;
        spec.craftingPotential = 20_000;
        spec.uses = -9;
        spec.jewelSize = 5000;
        spec.toolCapacity = -1;
        spec.toolMaterial = spec.charmGod = null;
        spec.toolType = "";
        // 300 entries, each marked as having a value, to exceed the cap; three get values outside
        // the accepted range.
        for (int i = 0; i < 300; i++) {
            spec.entries.add(new GearRecipe.Entry());
            spec.entries.get(i).hasValue = true;
        }
        spec.entries.get(0).value = Double.NaN;
        spec.entries.get(1).value = 5e9;
        spec.entries.get(2).value = -5e9;
        spec.sanitise();
        // Expected clamps: level 500 to 100, prefix slots -2 to 0, suffix slots 40 to 16, repair
        // slots 99 and used repair slots 80 both to 64, potential 20000 to 10000, uses -9 to -1,
        // jewel size 5000 to 999 and tool capacity -1 to 0.
        assertEquals(List.of(100, 0, 16, 64, 64, 10_000, -1, 999, 0), List.of(spec.level, spec.prefixSlots,
                spec.suffixSlots, spec.repairSlots, spec.usedRepairSlots, spec.craftingPotential, spec.uses,
                spec.jewelSize, spec.toolCapacity));
        // Null names become empty, and an empty tool type becomes PICK.
        assertEquals(List.of("", "PICK", ""), List.of(spec.toolMaterial, spec.toolType, spec.charmGod));
        // Entries are cut to 256; a NaN value becomes 0.0 with hasValue cleared, and 5e9 and -5e9
        // are clamped to 1e6 and -1e6.
        assertEquals(List.of(256, 0.0, false, 1e6, -1e6), List.of(spec.entries.size(), spec.entries.get(0).value,
                spec.entries.get(0).hasValue, spec.entries.get(1).value, spec.entries.get(2).value));
    }

    private static byte[] bytes(GearRecipe spec) {
        // Encodes into a fresh heap buffer and copies out its readable bytes.
        ByteBuf buf = Unpooled.buffer();
        spec.encode(new FriendlyByteBuf(buf));
        return ByteBufUtil.getBytes(buf);
    }
}
