// Stand-in for the Vault mod's adapter that writes an object to JSON and reads it into a fresh instance.
package iskallia.vault.core.data.adapter.basic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Optional;
import java.util.function.Supplier;

public class SupplierAdapter<T extends SupplierAdapter.JsonData> {
    private final Supplier<T> factory;

    public SupplierAdapter(Supplier<T> factory) {
        this.factory = factory;
    }

    /** The value as a new JSON object, or empty when it can't be written. */
    public Optional<JsonElement> writeJson(T value) {
        if (value == null) {
            return Optional.empty();
        }
        try {
            JsonObject json = new JsonObject();
            value.writeJson(json);
            return Optional.of(json);
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    /** A fresh instance read from the JSON, or empty when the JSON doesn't fit. */
    public Optional<T> readJson(JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            return Optional.empty();
        }
        try {
            T value = factory.get();
            value.readJson(json.getAsJsonObject());
            return Optional.of(value);
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    /** What the adapter's objects implement: their state into and out of a JSON object. */
    public interface JsonData {
        void writeJson(JsonObject json);

        void readJson(JsonObject json);
    }
}
