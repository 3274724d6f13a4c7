package hu.sellalix.vaultartificer.gearforge.recipe;

import iskallia.vault.core.card.modifier.deck.DeckModifier;
import iskallia.vault.core.data.adapter.basic.SupplierAdapter;
import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.core.world.roll.FloatRoll;
import iskallia.vault.init.ModConfigs;
import iskallia.vault.init.ModItems;
import iskallia.vault.item.DeckSocketItem;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/**
 * Pure-data spec for a deck core: which {@code DeckModifier} ({@link #modifierId}) and its
 * value ({@link #value}, which lies in the modifier's numeric range). {@link #rollId} names the
 * modifier roll to use; empty for the default roll.
 *
 * <p>{@link #build()} produces the deck socket item carrying that modifier.</p>
 */
public class CoreRecipe {

    /** The {@code DeckModifier} registry id. */
    public String modifierId = "";
    /** The modifier roll id; "" for the default roll. */
    public String rollId = "";
    /** The modifier's numeric value, within its {@link #range()}. */
    public float value = 0;

    public CoreRecipe copy() {
        CoreRecipe c = new CoreRecipe();
        c.modifierId = modifierId;
        c.rollId = rollId;
        c.value = value;
        return c;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(modifierId, 128);
        buf.m_130072_(rollId, 128);
        buf.writeFloat(value);
    }

    public static CoreRecipe decode(FriendlyByteBuf buf) {
        CoreRecipe c = new CoreRecipe();
        c.modifierId = buf.m_130136_(128);
        c.rollId = buf.m_130136_(128);
        c.value = buf.readFloat();
        return c;
    }

    // --- Build ---

    private static final String TAG_DECK_MODIFIER = "DeckModifier";
    private static final String TAG_MODIFIER_VALUE = "modifier_value";

    /**
     * The socket item carrying the configured core modifier at {@link #value}. Returns an empty
     * stack if the modifier id is unknown or the modifier can't be copied.
     */
    public ItemStack build() {
        DeckModifier<?> template = template();
        if (template == null) return ItemStack.f_41583_;
        // a fresh copy of the template modifier, via a JSON round-trip.
        DeckModifier<?> modifier =
                (DeckModifier<?>)
                DeckModifier.ADAPTER.writeJson(template)
                        .flatMap(((SupplierAdapter) (Object)
                                DeckModifier.ADAPTER)::readJson)
                        .orElse(null);
        // Empty when the template can't be written to JSON or read back. The roll and populate
        // steps below then run on this copy, not on the template held in ModConfigs.
        if (modifier == null) return ItemStack.f_41583_;
        // An empty rollId passes null, which selects the default roll.
        modifier.applyModifierRoll(rollId.isEmpty() ? null : rollId);
        modifier.onPopulate(JavaRandom.ofNanoTime());

        ItemStack core = new ItemStack(ModItems.DECK_SOCKET);
        DeckSocketItem.setDeckModifier(core, modifier);
        // override the modifier's own randomly-rolled value with the configured value.
        CompoundTag tag = core.m_41784_();
        // The configured value replaces the rolled one only if the socket tag holds a DeckModifier
        // compound; otherwise the random roll stays.
        if (tag.m_128441_(TAG_DECK_MODIFIER)) {
            CompoundTag modTag = tag.m_128469_(TAG_DECK_MODIFIER);
            modTag.m_128350_(TAG_MODIFIER_VALUE, value);
            tag.m_128365_(TAG_DECK_MODIFIER, modTag);
        }
        return core;
    }

    /** The built core's modifier or null. */
    @Nullable
    public DeckModifier<?> buildModifier() {
        // Builds a whole stack and reads the modifier back, so the result carries the overridden
        // value; each call rolls fresh randomness.
        ItemStack core = build();
        if (core.m_41619_()) return null;
        return DeckSocketItem.getDeckModifier(core).orElse(null);
    }

    /** The {@code DeckModifier} template for {@link #modifierId}, or null. */
    @Nullable
    public DeckModifier<?> template() {
        if (modifierId.isEmpty()) return null;
        return ModConfigs.DECK_MODIFIERS.getById(modifierId).orElse(null);
    }

    /** The {@code FloatRoll} range for the chosen modifier + roll, or null. */
    @Nullable
    public FloatRoll range() {
        DeckModifier<?> template = template();
        if (template == null) return null;
        // Repeats the JSON round-trip on every call, so range, rollValue, fraction and sanitise
        // each make one new copy.
        DeckModifier<?> m =
                (DeckModifier<?>)
                DeckModifier.ADAPTER.writeJson(template)
                        .flatMap(((SupplierAdapter) (Object)
                                DeckModifier.ADAPTER)::readJson)
                        .orElse(null);
        if (m == null) return null;
        return m.getConfig().getModifierRoll(rollId.isEmpty() ? null : rollId);
    }

    /** Rolls {@link #value} within the {@link #range()}. */
    public void rollValue() {
        FloatRoll range = range();
        if (range != null) value = range.get(JavaRandom.ofNanoTime());
    }

    /** Current value as a 0..1 fraction of {@link #range()} (0 if no range). */
    public double fraction() {
        FloatRoll range = range();
        if (range == null) return 0D;
        float span = range.getMax() - range.getMin();
        // A zero or inverted span would divide by zero or flip the fraction, so it reports 0.
        if (span <= 0) return 0D;
        return Math.max(0D, Math.min(1D, (value - range.getMin()) / span));
    }

    /** Sets {@link #value} from a 0..1 fraction of {@link #range()}. */
    public void setFraction(double fraction) {
        FloatRoll range = range();
        if (range == null) return;
        // The fraction is not clamped. Example: range 10..20 with fraction 0.2346 gives 12.346,
        // and fraction 1.5 gives 25.
        float raw = range.getMin() + (float) fraction * (range.getMax() - range.getMin());
        // rounded to three decimal places.
        value = Math.round(raw * 1000f) / 1000f;
    }

    /** Clamps every field to something valid for the current modifier/range. */
    public void sanitise() {
        if (modifierId == null) modifierId = "";
        if (rollId == null) rollId = "";
        // a NaN/infinite value is reset to 0, then the value is clamped into the range.
        if (Float.isNaN(value) || Float.isInfinite(value)) value = 0;
        FloatRoll range = range();
        if (range != null) {
            value = Math.max(range.getMin(), Math.min(range.getMax(), value));
        }
    }
}
