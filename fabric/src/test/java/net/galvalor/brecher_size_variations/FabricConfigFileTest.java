/*
 * Starts one server on a game directory whose config file is written before start-up. It then
 * checks that the edited values reach the static config fields, the info command, the size bounds
 * sent to a joining player, a reload, and the set of loaded recipes and advancements. The server
 * and directory are static and shared by both tests, so the file contents and reloads persist from
 * one test to the next.
 */
package net.galvalor.brecher_size_variations;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.net.messages.client.settings.ServerSettingsPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

class FabricConfigFileTest {
    @TempDir static Path dir;
    static Server s;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Only three keys are given and scale_min keeps its default, which is why the info line
        // and the packet below show 0.2 as the minimum.
        Files.writeString(dir.resolve("config/brecher_size_variations.json"),
                "{\"scale_max\": 3.0, \"bias_toward_average\": true, \"recipe_tiny_essence_enabled\": true}");
        s = Server.start("fabric", false, dir);
    }

    /**
     * Notes how many console lines existed before the command and returns only the lines it added,
     * copied so later output cannot change the result.
     */
    static List<String> run(String line) {
        int n = s.server.consoleLog.size();
        s.run(line);
        return List.copyOf(s.server.consoleLog.subList(n, s.server.consoleLog.size()));
    }

    @Test
    void editedFileReachesConfigInfoAndSyncedBounds() throws Exception {
        assertEquals(3.0f, SizeVariationsConfig.SCALE_MAX);
        assertTrue(SizeVariationsConfig.BIAS_TOWARD_AVERAGE);
        // The info line reports the configured bounds next to the native 0.9 to 1.1 range, and
        // bias_toward_average true appears as the distribution text.
        assertTrue(run("brechersizevariations info").contains("Scale range 0.200 to 3.000 (Cobblemon native 0.900 to 1.100), "
                + "distribution: biased toward average, roll chance: 1.0, roll fallback: cobblemon_native"));
        s.run("join Cfg");
        class_3222 p = s.server.player("Cfg");
        // The newest entry in the received list after the join is cast to a settings packet, so
        // that packet must be the last thing sent on join.
        ServerSettingsPacket packet = (ServerSettingsPacket) p.field_13987.received.getLast();
        assertEquals(0.2f, packet.getPokemonIntrinsicSizeMin(), 1e-6);
        assertEquals(3.0f, packet.getPokemonIntrinsicSizeMax(), 1e-6);
        // The rewritten file keeps recipe_tiny_essence_enabled true, so the recipe test sees the
        // same recipe set whichever order JUnit runs the two tests in.
        Files.writeString(dir.resolve("config/brecher_size_variations.json"), "{\"scale_max\": 2.5, \"recipe_tiny_essence_enabled\": true}");
        assertTrue(run("brechersizevariations reload").contains("Brecher Size Variations config reloaded"));
        // Reading the newest received entry again means the reload itself must push a fresh
        // settings packet carrying the new 2.5 maximum.
        assertEquals(2.5f, ((ServerSettingsPacket) p.field_13987.received.getLast()).getPokemonIntrinsicSizeMax(), 1e-6);
    }

    @Test
    void recipeFlagLoadsTinyRecipeAndAdvancement() {
        // Keeps only lines naming this mod's namespace; with the tiny flag on, both recipes and
        // both recipe advancements must be present, in this order.
        List<String> ours = run("recipes").stream().filter(l -> l.contains("brecher_size_variations:")).toList();
        assertEquals(List.of("recipe brecher_size_variations:normal_essence", "recipe brecher_size_variations:tiny_essence",
                "advancement brecher_size_variations:recipes/normal_essence", "advancement brecher_size_variations:recipes/tiny_essence"), ours);
        // The list reached through comp_1920, comp_1914 and comp_2027 of the tiny_essence recipe
        // advancement must hold exactly the tiny_essence recipe id.
        assertEquals(List.of(Constants.id("tiny_essence")), s.server.method_3851()
                .method_12896(Constants.id("recipes/tiny_essence")).comp_1920().comp_1914().comp_2027());
        // The game test run must still pass with the tiny recipe enabled.
        assertTrue(run("test runall").contains("All 1 required tests passed :)"));
    }
}
