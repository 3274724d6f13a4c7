/*
 * Drives the gear tab through HostExample commands and reads the results back. Create drops the
 * built item into the server level, where VaultGearData decodes it, and Copy /give puts a command
 * on the client clipboard. The first test covers item, rarity, level and unique choices and the
 * give command; the second builds prefix and suffix lines and checks their order, tier and
 * category.
 */
package hu.sellalix.vaultartificer.gearforge.screen.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.sellalix.vaultartificer.example.HostExample;
import hu.sellalix.vaultartificer.gearforge.GearForgeBlockTest;

import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.attribute.VaultGearModifier.AffixCategory;
import iskallia.vault.gear.attribute.VaultGearModifier.AffixType;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.init.ModGearAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class GearTabScreenTest {

    @Test
    void pickAnItemItsRarityAndLevelThenCreateAndCopyGive() {
        HostExample host = open();
        // Grid items are clicked by raw coordinates rather than through at with a label.
        host.run("click 128 70"); // the sword, fifth in the grid
        click(host, ">", 0); // the rarity's
        click(host, "-", 0); // the level's
        click(host, "Create", 0);
        Level.DroppedStack drop = host.server.level.drops.get(0);
        // The created item appears as a drop at (0.5, 65.5, 0.5) in the server level.
        assertEquals(List.of(0.5, 65.5, 0.5), List.of(drop.x(), drop.y(), drop.z()));
        ItemStack sword = drop.stack();
        VaultGearData data = VaultGearData.read(sword);
        // an omega weapon's six slots split by the rarity defaults
        assertEquals(List.of(99, VaultGearRarity.OMEGA, 3, 3), List.of(data.getItemLevel(), data.getRarity(),
                data.getFirstValue(ModGearAttributes.PREFIXES).get(),
                data.getFirstValue(ModGearAttributes.SUFFIXES).get()));
        assertEquals("Gear Forge: spawned Sword", host.player.messages.get(0).getString());

        click(host, "Copy /give", 0);
        String command = host.client.f_91068_.getClipboard();
        // The command inlines the stack's full NBT tag between the item id and the count 1.
        assertEquals("/give @p the_vault:sword" + sword.m_41783_() + " 1", command);
        // The confirmation goes to the client player and reports the command's length in
        // characters.
        assertEquals("Copied the give command, " + command.length() + " characters",
                host.client.f_91074_.messages.get(0).getString());

        click(host, ">", 0); // SPECIAL, then UNIQUE
        click(host, ">", 0);
        click(host, ">", 1); // the unique's: ember_fang
        // Choosing the helmet drops the unique picked for the sword: the tab shows pick one again,
        // and the created helmet carries no unique key.
        host.run("click 50 70"); // the helmet forgets the sword's unique
        assertTrue(host.run("text").contains("pick one"));
        click(host, "Create", 0);
        VaultGearData helmet = VaultGearData.read(host.server.level.drops.get(1).stack());
        assertEquals(Optional.empty(), helmet.getFirstValue(ModGearAttributes.UNIQUE_ITEM_KEY));
    }

    @Test
    void pickModifiersSetALinesTierAndToggleAChip() {
        HostExample host = open();
        click(host, "+ Pref..", 0);
        click(host, "*", 1); // armor_flat_armor
        click(host, "+ Suff..", 0);
        click(host, "*", 0); // armor_cooldown_reduction
        click(host, "+ Pref..", 0);
        // This prefix comes from the sword's config and is placed after the prefix added earlier,
        // so the lines end up as two prefixes followed by the suffix.
        click(host, "!", 0); // weapon_attack_damage from the sword's config, goes after the other prefix
        click(host, "..", 1); // the second line's flyout
        click(host, ">", 1); // the flyout's tier: T1, then T2
        click(host, ">", 1);
        // Called only so that at looks up the T2 label; its result is not used.
        GearForgeBlockTest.at(host, "T2", 0); // the cycler offers the sword config's tiers
        click(host, "Close", 0);
        click(host, "F", 2); // the suffix line's Frozen chip
        click(host, "Create", 0);
        VaultGearData data = VaultGearData.read(host.server.level.drops.get(0).stack());
        List<VaultGearModifier<?>> lines = new ArrayList<>(data.getModifiers(AffixType.PREFIX));
        lines.addAll(data.getModifiers(AffixType.SUFFIX));
        assertEquals("[armor_flat_armor, weapon_attack_damage, armor_cooldown_reduction]",
                lines.stream().map(m -> m.getModifierIdentifier().m_135815_()).toList().toString());
        // The line whose tier cycler showed T2 is stored with a rolled tier of 1.
        assertEquals(1, lines.get(1).getRolledTier());
        // The F chip on the suffix line gives that modifier the FROZEN category and no other.
        assertEquals(Set.of(AffixCategory.FROZEN), lines.get(2).getCategories());
    }

    /**
     * Starts the host, opens the forge and clicks Clear, so each test begins from an empty form.
     */
    private static HostExample open() {
        HostExample host = HostExample.start();
        host.run("use");
        click(host, "Clear", 0);
        return host;
    }

    private static void click(HostExample host, String label, int n) {
        host.run("click " + GearForgeBlockTest.at(host, label, n));
    }
}
