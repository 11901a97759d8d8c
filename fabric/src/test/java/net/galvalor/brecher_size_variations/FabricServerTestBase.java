package net.galvalor.brecher_size_variations;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/** One stand-in Fabric server per test class (each class runs in its own JVM). */
abstract class FabricServerTestBase {
    @TempDir static Path dir;
    static Server s;

    @BeforeAll
    static void start() throws Exception { s = Server.start("fabric", false, dir); }

    /** Runs a console line and returns what the console printed for it. */
    static List<String> run(String line) {
        int n = s.server.consoleLog.size();
        s.run(line);
        return List.copyOf(s.server.consoleLog.subList(n, s.server.consoleLog.size()));
    }

    static class_3222 join(String name) { s.run("join " + name); return s.server.player(name); }
}
