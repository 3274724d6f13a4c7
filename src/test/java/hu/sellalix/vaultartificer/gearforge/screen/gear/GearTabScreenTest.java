package hu.sellalix.vaultartificer.gearforge.screen.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hu.sellalix.vaultartificer.example.HostExample;

import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.attribute.VaultGearModifier.AffixCategory;
import iskallia.vault.gear.attribute.VaultGearModifier.AffixType;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.init.ModGearAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class GearTabScreenTest {

    @Test
    void pickAnItemItsRarityAndLevelThenCreateAndCopyGive() {
        HostExample host = open();
        host.run("click 128 70"); // the sword, fifth in the grid
        click(host, ">", 0); // the rarity's
        click(host, "-", 0); // the level's
        click(host, "Create", 0);
        Level.DroppedStack drop = host.server.level.drops.get(0);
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
        assertEquals("/give @p the_vault:sword" + sword.m_41783_() + " 1", command);
        assertEquals("Copied the give command, " + command.length() + " characters",
                host.client.f_91074_.messages.get(0).getString());
    }

    @Test
    void pickModifiersSetALinesTierAndToggleAChip() {
        HostExample host = open();
        click(host, "+ Pref..", 0);
        click(host, "*", 1); // armor_flat_armor
        click(host, "+ Suff..", 0);
        click(host, "*", 0); // armor_cooldown_reduction
        click(host, "+ Pref..", 0);
        click(host, "*", 0); // armor_max_health, goes after the other prefix
        click(host, "..", 1); // the second line's flyout
        click(host, ">", 1); // the flyout's tier: T1, then T2
        click(host, ">", 1);
        click(host, "Close", 0);
        click(host, "F", 2); // the suffix line's Frozen chip
        click(host, "Create", 0);
        VaultGearData data = VaultGearData.read(host.server.level.drops.get(0).stack());
        List<VaultGearModifier<?>> lines = new ArrayList<>(data.getModifiers(AffixType.PREFIX));
        lines.addAll(data.getModifiers(AffixType.SUFFIX));
        assertEquals("[armor_flat_armor, armor_max_health, armor_cooldown_reduction]",
                lines.stream().map(m -> m.getModifierIdentifier().m_135815_()).toList().toString());
        assertEquals(1, lines.get(1).getRolledTier());
        assertEquals(Set.of(AffixCategory.FROZEN), lines.get(2).getCategories());
    }

    private static HostExample open() {
        HostExample host = HostExample.start();
        host.run("use");
        click(host, "Clear", 0);
        return host;
    }

    /** Clicks inside the n-th drawn label with exactly this text. */
    private static void click(HostExample host, String label, int n) {
        for (String line : host.run("text").split("\n")) {
            String[] parts = line.split(" ", 3);
            if (parts.length == 3 && parts[2].equals(label) && n-- == 0) {
                host.run("click " + (Integer.parseInt(parts[0]) + 2) + " " + (Integer.parseInt(parts[1]) + 3));
                return;
            }
        }
        throw new AssertionError("no label " + label);
    }
}
