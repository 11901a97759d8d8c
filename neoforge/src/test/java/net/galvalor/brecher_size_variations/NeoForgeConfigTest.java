/*
 * Tests how the common config loads on NeoForge. start writes a [general] section into the config
 * file under a temporary game directory, boots Server for neoforge, and parses the file back, so a
 * test can compare the loaded SizeVariationsConfig fields with what ended up on disk.
 */
package net.galvalor.brecher_size_variations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.nio.file.Files;
import java.nio.file.Path;

import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.galvalor.brecher_size_variations.size.RollFallback;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

class NeoForgeConfigTest {
    /**
     * The file has to exist before Server.start, because the returned Config is parsed only after
     * start, so it shows any values that loading rewrote.
     */
    static Config start(Path gameDir, String general) throws Exception {
        Path file = gameDir.resolve("config/brecher_size_variations/brecher_size_variations-common.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[general]\n" + general);
        Server.start("neoforge", false, gameDir);
        return new TomlParser().parse(Files.readString(file));
    }

    /**
     * Reads through Number, so an integer written as 5 and a corrected float such as 1.0 both come
     * back as doubles.
     */
    static double num(Config c, String key) { return c.<Number>get("general." + key).doubleValue(); }

    @Test
    void invalidValuesLoadCorrectedAndAreWrittenBack(@TempDir Path gameDir) throws Exception {
        // Worked case from the asserts: roll_chance 5 becomes 1.0, the unknown fallback "sideways"
        // becomes cobblemon_native and scale_min 0.05 becomes 0.2, while scale_max 3.0 is kept,
        // both in memory and on disk.
        Config disk = start(gameDir, "roll_chance = 5\nroll_fallback = \"sideways\"\nscale_min = 0.05\nscale_max = 3.0\n");
        assertEquals(1.0, SizeVariationsConfig.ROLL_CHANCE);
        assertEquals(RollFallback.COBBLEMON_NATIVE, SizeVariationsConfig.ROLL_FALLBACK);
        assertEquals(0.2f, SizeVariationsConfig.SCALE_MIN);
        assertEquals(3.0f, SizeVariationsConfig.SCALE_MAX);
        assertEquals(1.0, num(disk, "roll_chance"));
        assertEquals("cobblemon_native", disk.get("general.roll_fallback"));
        assertEquals(0.2, num(disk, "scale_min"));
        assertEquals(3.0, num(disk, "scale_max"));
    }
}
