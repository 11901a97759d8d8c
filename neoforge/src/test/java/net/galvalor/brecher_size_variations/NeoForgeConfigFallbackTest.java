/*
 * Checks that a roll_fallback of " Normal ", with spaces and mixed case, loads as
 * RollFallback.NORMAL while the file keeps the text as written. NeoForgeConfigTest.start writes
 * the file and boots the server.
 */
package net.galvalor.brecher_size_variations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.galvalor.brecher_size_variations.size.RollFallback;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeConfigFallbackTest {
    @Test
    void spacedMixedCaseFallbackIsAccepted(@TempDir Path gameDir) throws Exception {
        var disk = NeoForgeConfigTest.start(gameDir, "roll_fallback = \" Normal \"\n");
        assertEquals(RollFallback.NORMAL, SizeVariationsConfig.ROLL_FALLBACK);
        assertEquals(" Normal ", disk.get("general.roll_fallback"));
    }
}
