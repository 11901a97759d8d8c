/*
 * Tests the JSON config round trip. loadConfig reads a file against the built-in defaults and
 * writes back a completed document when a key had to be added. It leaves the file untouched when
 * only unknown keys differ or when the text does not parse as an object. validateAndBackfill is
 * also called directly to check type and non-finite repairs, with its warnings collected through a
 * callback. Each file test gets its own JUnit temporary directory, so files never carry over
 * between cases.
 */
package net.galvalor.brecher_size_variations;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricConfigDocumentTest {
    /**
     * Used by every test as the expected result; tests deep-copy it before editing, so the shared
     * constant itself never changes.
     */
    private static final JsonObject DEFAULTS = BrecherSizeVariationsFabric.defaultConfig();

    private static JsonObject load(Path file) {
        return BrecherSizeVariationsFabric.loadConfig(file, DEFAULTS);
    }

    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void newFileIsWrittenWithDefaults(@TempDir Path dir) throws Exception {
        // The config subdirectory does not exist yet, so reading the file afterwards also shows
        // that loading creates parent directories before it writes.
        Path file = dir.resolve("config/cfg.json");
        assertEquals(DEFAULTS, load(file));
        assertEquals(DEFAULTS, read(file));
    }

    @Test
    void missingKeyIsBackfilledAndUnknownKeyKept(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("cfg.json");
        JsonObject partial = DEFAULTS.deepCopy();
        // Removing one default key forces a rewrite, and the extra number and explicit JSON null
        // are unknown keys that must survive it; the null one shows that a null value still counts
        // as a present key.
        partial.remove("essence_step");
        partial.addProperty("extra", 5);
        partial.add("note", JsonNull.INSTANCE);
        Files.writeString(file, partial.toString());
        JsonObject expected = DEFAULTS.deepCopy();
        expected.addProperty("extra", 5);
        expected.add("note", JsonNull.INSTANCE);
        // Both the returned object and the rewritten file must hold the defaults plus the two
        // unknown keys.
        assertEquals(expected, load(file));
        assertEquals(expected, read(file));
    }

    @Test
    void unknownKeyAloneDoesNotRewrite(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("cfg.json");
        JsonObject withExtra = DEFAULTS.deepCopy();
        withExtra.addProperty("extra", "x");
        Files.writeString(file, withExtra.toString());
        // Raw bytes are compared rather than parsed JSON, so any rewrite shows up, even one that
        // writes equal content in other formatting.
        byte[] before = Files.readAllBytes(file);
        assertEquals(withExtra, load(file));
        assertArrayEquals(before, Files.readAllBytes(file));
    }

    @Test
    void wrongKindAndNonFiniteNumberAreRestored() {
        JsonObject loaded = DEFAULTS.deepCopy();
        loaded.addProperty("enabled", "yes");
        loaded.addProperty("roll_chance", Double.NaN);
        // The snapshot taken before validation lets the test confirm that validateAndBackfill
        // returns its repairs in a new object and leaves its input as it was.
        JsonObject snapshot = loaded.deepCopy();
        List<String> warnings = new ArrayList<>();
        // warnings::add collects each message in order, so the list assertion below pins both the
        // wording and the order of the warnings.
        FabricConfigDocument.MergeResult result = FabricConfigDocument.validateAndBackfill(loaded, DEFAULTS, warnings::add);
        assertTrue(result.changed());
        assertEquals(DEFAULTS, result.values());
        assertEquals(snapshot, loaded);
        assertEquals(List.of("key 'enabled' expects a boolean but found a string; restoring its default",
                "key 'roll_chance' must be finite; restoring its default"), warnings);
    }

    @Test
    void malformedFileIsLeftAlone(@TempDir Path dir) throws Exception {
        // One text is truncated JSON and the other is valid JSON whose root is an array; both must
        // give the defaults and leave the text on disk unchanged.
        for (String text : List.of("{\"enabled\": tru", "[1, 2]")) {
            Path file = dir.resolve("cfg.json");
            Files.writeString(file, text);
            assertEquals(DEFAULTS, load(file));
            assertEquals(text, Files.readString(file));
        }
    }
}
