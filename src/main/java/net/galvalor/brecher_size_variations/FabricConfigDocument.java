/*
 * Checks the parsed config against the defaults object and reads typed values out of it for the
 * lookups built in BrecherSizeVariationsFabric. validateAndBackfill works on a deep copy. It warns
 * about keys missing from the defaults but keeps them, adds absent keys, and replaces values whose
 * kind differs from the default's or that are not finite. It then reports whether anything changed
 * so the caller can rewrite the file. The three readers return the caller's fallback for a missing
 * or mistyped entry.
 */
package net.galvalor.brecher_size_variations;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

final class FabricConfigDocument {
    /**
     * changed is true only when a key was added or replaced; unknown-key warnings alone leave it
     * false.
     */
    record MergeResult(JsonObject values, boolean changed) {
    }

    private FabricConfigDocument() {
    }

    static MergeResult validateAndBackfill(
            JsonObject loaded,
            JsonObject defaults,
            Consumer<String> warningSink) {
        Objects.requireNonNull(loaded, "loaded");
        Objects.requireNonNull(defaults, "defaults");
        Objects.requireNonNull(warningSink, "warningSink");

        JsonObject merged = loaded.deepCopy();
        for (Map.Entry<String, JsonElement> entry : loaded.entrySet()) {
            if (!defaults.has(entry.getKey())) {
                warningSink.accept("unknown key '" + entry.getKey() + "' is ignored");
            }
        }

        boolean changed = false;
        for (Map.Entry<String, JsonElement> entry : defaults.entrySet()) {
            String key = entry.getKey();
            if (!merged.has(key)) {
                merged.add(key, entry.getValue().deepCopy());
                changed = true;
                continue;
            }

            String expected = valueKind(entry.getValue());
            String actual = valueKind(merged.get(key));
            // Example: with defaults holding roll_chance as a number, a file value of "0.5" gives
            // expected "a finite number" and actual "a string", so a warning is sent and the
            // default is copied back; a JSON null gives "null" and is restored the same way.
            if (!expected.equals(actual)) {
                warningSink.accept("key '" + key + "' expects " + expected
                        + " but found " + actual + "; restoring its default");
                merged.add(key, entry.getValue().deepCopy());
                changed = true;
            } else if ("a finite number".equals(expected) && !isFiniteNumber(merged.get(key))) {
                warningSink.accept("key '" + key + "' must be finite; restoring its default");
                merged.add(key, entry.getValue().deepCopy());
                changed = true;
            }
        }
        return new MergeResult(merged, changed);
    }

    static boolean booleanValue(JsonObject values, String key, boolean fallback) {
        JsonElement value = values.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()
                ? value.getAsBoolean()
                : fallback;
    }

    static double numericValue(JsonObject values, String key, double fallback) {
        JsonElement value = values.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            return fallback;
        }
        try {
            double parsed = value.getAsDouble();
            return Double.isFinite(parsed) ? parsed : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    static String stringValue(JsonObject values, String key, String fallback) {
        JsonElement value = values.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                ? value.getAsString()
                : fallback;
    }

    /**
     * The returned phrases serve both as the kind compared in validateAndBackfill and as the
     * wording of its warnings; the final "a primitive" is reached only by a primitive that is none
     * of boolean, number or string.
     */
    private static String valueKind(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "null";
        }
        if (!value.isJsonPrimitive()) {
            return value.isJsonObject() ? "an object" : "an array";
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return "a boolean";
        }
        if (primitive.isNumber()) {
            return "a finite number";
        }
        if (primitive.isString()) {
            return "a string";
        }
        return "a primitive";
    }

    private static boolean isFiniteNumber(JsonElement value) {
        try {
            return Double.isFinite(value.getAsDouble());
        } catch (RuntimeException ignored) {
            return false;
        }
    }
}
