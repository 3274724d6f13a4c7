/*
 * Holds every setting of one gear preset in mutable public fields, plus a list of per-affix roll
 * requests, and converts the whole object to and from a FriendlyByteBuf. encode and decode must
 * handle the fields in exactly the same order, so a field added to one has to be added to the
 * other at the same position, and also to copy. copy builds a new object with a fresh entry list
 * and fresh entries, while ResourceLocation, enum and String values are shared references.
 * sanitise clamps the numbers and fills null strings, but decode never calls it, so callers who
 * need those ranges must call it themselves.
 */
package hu.sellalix.vaultartificer.gearforge.recipe;

import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.attribute.VaultGearModifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * The editor state for a single gear preset, and the payload sent over the network.
 *
 * <p>Deliberately a <em>plain data carrier</em> (all public fields, public
 * inner {@link Entry} class). No validation happens here beyond clamping in
 * {@link #sanitise()}.
 */
public class GearRecipe {

    /** Full registry id of the base item. */
    public ResourceLocation itemId;

    // ---- static metadata ----
    public int level = 100;
    public VaultGearRarity rarity = VaultGearRarity.EPIC;
    /** Model id variant, or {@code null}. */
    @Nullable
    public ResourceLocation model;
    /** Registry key of a unique, or {@code null}. */
    @Nullable
    public ResourceLocation uniqueKey;

    /**
     * sanitise keeps prefix and suffix slots within 0..16 and repair slots within 0..64.
     */
    public int prefixSlots = 2;
    public int suffixSlots = 2;
    public int repairSlots = 3;
    /**
     * sanitise caps this at the already clamped repairSlots, so it can never exceed them.
     */
    public int usedRepairSlots = 0;

    public int craftingPotential = 0;
    /**
     * -1 is the default and the lowest value sanitise keeps; the upper bound is 999.
     */
    public int uses = -1;
    public int jewelSize = -1;
    /**
     * toolMaterial, toolType and charmGod are written and read with the same 64 length limit in
     * encode and decode.
     */
    public String toolMaterial = "";
    public int toolCapacity = 0;
    /**
     * sanitise puts "PICK" back when this is null or empty.
     */
    public String toolType = "PICK";
    public String charmGod = "";

    // ---- flags ----
    public boolean tightSlots = false;
    public boolean sealed = false;

    public boolean dungeoned = false;
    public boolean imbued = false;
    public boolean soulbound = false;
    public boolean living = false;

    public boolean legendaryFlag = false;

    public boolean loot = true;
    public boolean rollBaseAttributes = true;
    public boolean rollImplicits = true;

    public long seed = 0;

    /**
     * final, so copy fills its own new list; decode reads at most 256 entries and sanitise trims
     * the list to that size.
     */
    public final List<Entry> entries = new ArrayList<>();

    /** One affix modifier roll request. */
    public static class Entry {
        public VaultGearModifier.AffixType affix = VaultGearModifier.AffixType.PREFIX;
        public ResourceLocation identifier;
        /** Tier index, or -1 by default. */
        public int tier = -1;
        /** Bitmask over {@link VaultGearModifier.AffixCategory} ordinals (see {@link #has}/{@link #toggle}). */
        public int categories = 0;
        public long seed = 0;
        /** Whether {@link #value} is pinned. */
        public boolean hasValue = false;
        public double value = 0;
        public boolean unlimited = false;

        public Entry() {}

        /**
         * Seeds from System.nanoTime so that entries created one after another usually get
         * different seeds; the no-argument constructor leaves the seed at 0 and is the one decode
         * uses, since it overwrites every field.
         */
        public Entry(VaultGearModifier.AffixType affix, ResourceLocation identifier) {
            this.affix = affix;
            this.identifier = identifier;
            this.seed = System.nanoTime();
        }

        public boolean has(VaultGearModifier.AffixCategory category) {
            // Tests the bit at the category's ordinal, e.g. ordinal 2 gives mask 4, and categories
            // 5 (binary 101) holds ordinals 0 and 2; Java masks int shift distances to five bits,
            // so only ordinals 0..31 get their own bit.
            return (categories & (1 << category.ordinal())) != 0;
        }

        public void toggle(VaultGearModifier.AffixCategory category) {
            // XOR flips one bit, so toggling twice restores the mask, e.g. categories 4 with
            // ordinal 2 becomes 0, then 4 again.
            categories ^= (1 << category.ordinal());
        }

        public Entry copy() {
            // The constructor sets a new nanoTime seed, which is then overwritten so the copy
            // keeps the original seed.
            Entry c = new Entry(affix, identifier);
            c.tier = tier;
            c.categories = categories;
            c.seed = seed;
            c.hasValue = hasValue;
            c.value = value;
            c.unlimited = unlimited;
            return c;
        }
    }

    public GearRecipe copy() {
        GearRecipe c = new GearRecipe();
        c.itemId = itemId;
        c.level = level;
        c.rarity = rarity;
        c.model = model;
        c.uniqueKey = uniqueKey;
        c.prefixSlots = prefixSlots;
        c.suffixSlots = suffixSlots;
        c.repairSlots = repairSlots;
        c.usedRepairSlots = usedRepairSlots;
        c.craftingPotential = craftingPotential;
        c.uses = uses;
        c.jewelSize = jewelSize;
        c.toolMaterial = toolMaterial;
        c.toolCapacity = toolCapacity;
        c.toolType = toolType;
        c.charmGod = charmGod;
        c.tightSlots = tightSlots;
        c.sealed = sealed;
        c.dungeoned = dungeoned;
        c.imbued = imbued;
        c.soulbound = soulbound;
        c.living = living;
        c.legendaryFlag = legendaryFlag;
        c.loot = loot;
        c.rollBaseAttributes = rollBaseAttributes;
        c.rollImplicits = rollImplicits;
        c.seed = seed;
        // Entries are copied one by one so that editing the copy's entries leaves this recipe's
        // entries unchanged.
        for (Entry e : entries) c.entries.add(e.copy());
        return c;
    }

    // ---- network codec (symmetric with decode) ----

    public void encode(FriendlyByteBuf buf) {
        buf.m_130085_(itemId);
        buf.m_130130_(level);
        buf.m_130068_(rarity);
        // Each nullable id is preceded by a presence flag, and decode reads the id only when that
        // flag is true.
        buf.writeBoolean(model != null);
        if (model != null) buf.m_130085_(model);
        buf.writeBoolean(uniqueKey != null);
        if (uniqueKey != null) buf.m_130085_(uniqueKey);
        buf.m_130130_(prefixSlots);
        buf.m_130130_(suffixSlots);
        buf.m_130130_(repairSlots);
        buf.m_130130_(usedRepairSlots);
        buf.m_130130_(craftingPotential);
        buf.m_130130_(uses + 1);       // -1 -> 0
        buf.m_130130_(jewelSize + 1);  // -1 -> 0
        buf.m_130072_(toolMaterial, 64);
        buf.m_130130_(toolCapacity);
        buf.m_130072_(toolType, 64);
        buf.m_130072_(charmGod, 64);
        buf.writeBoolean(tightSlots);
        buf.writeBoolean(sealed);
        buf.writeBoolean(dungeoned);
        buf.writeBoolean(imbued);
        buf.writeBoolean(soulbound);
        buf.writeBoolean(living);
        buf.writeBoolean(legendaryFlag);
        buf.writeBoolean(loot);
        buf.writeBoolean(rollBaseAttributes);
        buf.writeBoolean(rollImplicits);
        buf.writeLong(seed);
        // The count is written before the entries; decode reads at most 256 of them.
        buf.m_130130_(entries.size());
        for (Entry e : entries) {
            buf.m_130068_(e.affix);
            buf.m_130085_(e.identifier);
            // Tier gets the same plus-one shift as uses, so the default -1 goes out as 0.
            buf.m_130130_(e.tier + 1);
            buf.m_130130_(e.categories);
            buf.writeLong(e.seed);
            buf.writeBoolean(e.hasValue);
            // The value is written even when hasValue is false, so every entry has the same fixed
            // field layout.
            buf.writeDouble(e.value);
            buf.writeBoolean(e.unlimited);
        }
    }

    public static GearRecipe decode(FriendlyByteBuf buf) {
        GearRecipe r = new GearRecipe();
        // itemId has no presence flag, unlike model and uniqueKey, so it is always read.
        r.itemId = buf.m_130281_();
        r.level = buf.m_130242_();
        r.rarity = buf.m_130066_(VaultGearRarity.class);
        r.model = buf.readBoolean() ? buf.m_130281_() : null;
        r.uniqueKey = buf.readBoolean() ? buf.m_130281_() : null;
        r.prefixSlots = buf.m_130242_();
        r.suffixSlots = buf.m_130242_();
        r.repairSlots = buf.m_130242_();
        r.usedRepairSlots = buf.m_130242_();
        r.craftingPotential = buf.m_130242_();
        // Subtracting one undoes encode's shift: 0 comes back as -1 and 6 as 5.
        r.uses = buf.m_130242_() - 1;
        r.jewelSize = buf.m_130242_() - 1;
        r.toolMaterial = buf.m_130136_(64);
        r.toolCapacity = buf.m_130242_();
        r.toolType = buf.m_130136_(64);
        r.charmGod = buf.m_130136_(64);
        r.tightSlots = buf.readBoolean();
        r.sealed = buf.readBoolean();
        r.dungeoned = buf.readBoolean();
        r.imbued = buf.readBoolean();
        r.soulbound = buf.readBoolean();
        r.living = buf.readBoolean();
        r.legendaryFlag = buf.readBoolean();
        r.loot = buf.readBoolean();
        r.rollBaseAttributes = buf.readBoolean();
        r.rollImplicits = buf.readBoolean();
        r.seed = buf.readLong();
        int count = buf.m_130242_();
        count = Math.min(count, 256); // cap against malformed payloads
        // When the count is above 256, only the first 256 entries are read and the remaining bytes
        // stay unread in the buffer.
        for (int i = 0; i < count; i++) {
            Entry e = new Entry();
            e.affix = buf.m_130066_(VaultGearModifier.AffixType.class);
            e.identifier = buf.m_130281_();
            e.tier = buf.m_130242_() - 1;
            e.categories = buf.m_130242_();
            e.seed = buf.readLong();
            e.hasValue = buf.readBoolean();
            e.value = buf.readDouble();
            e.unlimited = buf.readBoolean();
            r.entries.add(e);
        }
        return r;
    }

    // ---- predicates ----

    public boolean isUnique() {
        return rarity == VaultGearRarity.UNIQUE;
    }

    /** True if any entry has the {@link VaultGearModifier.AffixCategory#CORRUPTED} category. */
    public boolean hasSealedModifier() {
        // Checks the CORRUPTED category bit on each entry; the sealed flag field plays no part in
        // the result.
        for (Entry e : entries) {
            if (e.has(VaultGearModifier.AffixCategory.CORRUPTED)) return true;
        }
        return false;
    }

    /** Clamp everything to sane ranges. */
    public void sanitise() {
        // Example: level 150 becomes 100 and -3 becomes 0.
        level = Math.max(0, Math.min(100, level));
        prefixSlots = Math.max(0, Math.min(16, prefixSlots));
        suffixSlots = Math.max(0, Math.min(16, suffixSlots));
        repairSlots = Math.max(0, Math.min(64, repairSlots));
        // This has to follow the repairSlots clamp: with repairSlots 70 and usedRepairSlots 80,
        // both end up at 64.
        usedRepairSlots = Math.max(0, Math.min(repairSlots, usedRepairSlots));
        craftingPotential = Math.max(0, Math.min(10_000, craftingPotential));
        uses = Math.max(-1, Math.min(999, uses));
        jewelSize = Math.max(-1, Math.min(999, jewelSize));
        if (toolMaterial == null) toolMaterial = "";
        if (toolType == null || toolType.isEmpty()) toolType = "PICK";
        if (charmGod == null) charmGod = "";
        toolCapacity = Math.max(0, Math.min(100_000, toolCapacity));
        for (Entry e : entries) {
            // NaN and infinite values are reset and unpinned first, because Math.max and Math.min
            // return NaN for a NaN argument and the clamp below would leave it in place.
            if (Double.isNaN(e.value) || Double.isInfinite(e.value)) {
                e.value = 0;
                e.hasValue = false;
            }
            // Example: a pinned value of 2,000,000 becomes 1,000,000.
            e.value = Math.max(-1_000_000, Math.min(1_000_000, e.value));
        }
        if (entries.size() > 256) {
            // Clearing the subList removes index 256 onward from the list in place, which matches
            // decode's 256-entry cap.
            entries.subList(256, entries.size()).clear();
        }
    }
}
