// Stand-in for the Vault mod's deck modifier: the effect a deck core gives, with roll ranges and a rolled value.
package iskallia.vault.core.card.modifier.deck;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import iskallia.vault.core.data.adapter.basic.SupplierAdapter;
import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.core.world.roll.FloatRoll;
import iskallia.vault.init.ModConfigs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

public class DeckModifier<T extends DeckModifier.Config> implements SupplierAdapter.JsonData {
    /** Copies modifiers through JSON; each read gives a fresh modifier. */
    public static final SupplierAdapter<DeckModifier<?>> ADAPTER = new SupplierAdapter<>(() -> new DeckModifier<>("", new Config()));

    private String id;
    private T config;
    /** The chosen roll variant; null is the default roll. */
    @Nullable
    private String rollId;
    private float value;
    private boolean populated;

    public DeckModifier(String id, T config) {
        this.id = id;
        this.config = config;
    }

    public String getId() {
        return id;
    }

    public T getConfig() {
        return config;
    }

    @Nullable
    public String getName() {
        return config.name;
    }

    public int getColour() {
        return config.colour;
    }

    @Nullable
    public String getRollId() {
        return rollId;
    }

    public float getValue() {
        return value;
    }

    public boolean isPopulated() {
        return populated;
    }

    /** Picks the roll variant; null, or an id the config doesn't have, picks the default roll. */
    public void applyModifierRoll(@Nullable String rollId) {
        boolean known = rollId != null && config.modifierRolls != null && config.modifierRolls.containsKey(rollId);
        this.rollId = known ? rollId : null;
    }

    /** Rolls the value inside the current roll's range. */
    public void onPopulate(JavaRandom random) {
        FloatRoll roll = config.getModifierRoll(rollId);
        value = roll == null ? 0 : roll.get(random);
        populated = true;
    }

    // --- NBT: the id, the roll variant and the value; the rest comes from the config ---

    public CompoundTag writeNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id);
        if (rollId != null) {
            tag.putString("roll", rollId);
        }
        tag.m_128350_("modifier_value", value);
        return tag;
    }

    /** The modifier kept in the tag: a copy of its config template with the stored roll and value. */
    public static Optional<DeckModifier<?>> readNbt(CompoundTag tag) {
        return ModConfigs.DECK_MODIFIERS.getById(tag.getString("id"))
                .flatMap(ADAPTER::writeJson)
                .flatMap(ADAPTER::readJson)
                .map(modifier -> {
                    modifier.applyModifierRoll(tag.m_128441_("roll") ? tag.getString("roll") : null);
                    modifier.value = tag.getFloat("modifier_value");
                    modifier.populated = true;
                    return modifier;
                });
    }

    // --- JSON ---

    @Override
    public void writeJson(JsonObject json) {
        json.addProperty("id", id);
        if (config.name != null) {
            json.addProperty("name", config.name);
        }
        json.addProperty("colour", config.colour);
        if (config.roll != null) {
            json.add("roll", rollJson(config.roll));
        }
        if (config.modifierRolls != null) {
            JsonObject rolls = new JsonObject();
            config.modifierRolls.forEach((key, roll) -> rolls.add(key, rollJson(roll)));
            json.add("modifierRolls", rolls);
        }
        if (rollId != null) {
            json.addProperty("rollId", rollId);
        }
        json.addProperty("value", value);
        json.addProperty("populated", populated);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readJson(JsonObject json) {
        Config read = new Config();
        read.name = json.has("name") ? json.get("name").getAsString() : null;
        read.colour = json.get("colour").getAsInt();
        read.roll = json.has("roll") ? readRoll(json.get("roll")) : null;
        if (json.has("modifierRolls")) {
            read.modifierRolls = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("modifierRolls").entrySet()) {
                read.modifierRolls.put(e.getKey(), readRoll(e.getValue()));
            }
        } else {
            read.modifierRolls = null;
        }
        id = json.get("id").getAsString();
        config = (T) read;
        rollId = json.has("rollId") ? json.get("rollId").getAsString() : null;
        value = json.get("value").getAsFloat();
        populated = json.get("populated").getAsBoolean();
    }

    private static JsonObject rollJson(FloatRoll roll) {
        JsonObject json = new JsonObject();
        json.addProperty("min", roll.getMin());
        json.addProperty("max", roll.getMax());
        return json;
    }

    private static FloatRoll readRoll(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        return new FloatRoll(o.get("min").getAsFloat(), o.get("max").getAsFloat());
    }

    /** A modifier's name, colour, default roll and named roll variants. */
    public static class Config {
        @Nullable
        public String name;
        public int colour;
        /** The default roll. */
        @Nullable
        public FloatRoll roll;
        /** The roll variants by id, each with its own range. */
        @Nullable
        public Map<String, FloatRoll> modifierRolls = new LinkedHashMap<>();

        public Config() {
        }

        public Config(String name, int colour, FloatRoll roll) {
            this.name = name;
            this.colour = colour;
            this.roll = roll;
        }

        /** Adds a roll variant; returns this config. */
        public Config withRoll(String rollId, FloatRoll roll) {
            modifierRolls.put(rollId, roll);
            return this;
        }

        /** The range of the roll variant, or of the default roll for null; null for an unknown id. */
        @Nullable
        public FloatRoll getModifierRoll(@Nullable String rollId) {
            if (rollId == null) {
                return roll;
            }
            return modifierRolls == null ? null : modifierRolls.get(rollId);
        }
    }
}
