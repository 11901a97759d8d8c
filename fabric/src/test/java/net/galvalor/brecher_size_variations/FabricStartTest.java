/*
 * Starts a fresh server in its own temporary game directory and checks that the info command names
 * the loader and reports the default 0.2 to 2.0 scale range.
 */
package net.galvalor.brecher_size_variations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

class FabricStartTest {
    @Test
    void entryPointsRunAndInfoNamesTheLoader(@TempDir Path gameDir) throws Exception {
        Server server = Server.start("fabric", true, gameDir);
        server.run("brechersizevariations info");
        // The console log is read at fixed indices 1 and 3, so any extra line printed before them
        // would shift these checks.
        assertEquals("Brecher Size Variations 1.0.0 on Fabric", server.server.consoleLog.get(1));
        assertTrue(server.server.consoleLog.get(3).startsWith("Scale range 0.200 to 2.000"));
    }
}
