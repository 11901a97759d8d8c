/*
 * Runs console lines against one Server shared by the whole class and checks the mod on NeoForge:
 * command output, creative tab contents, migration of legacy items, game tests and payload
 * sending. run returns only the log lines that its own command added, so each test reads its own
 * output from the shared console log. Tests share server state, such as players that joined
 * earlier, so each check is written to hold whatever ran before it.
 */
package net.galvalor.brecher_size_variations;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.galvalor.brecher_size_variations.platform.Services;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

class NeoForgeJobsTest {
    @TempDir static Path gameDir;
    static Server s;

    /**
     * Payload used only to check that the network service hands the very same object to the
     * player's connection. Its id is brecher_size_variations:ping.
     */
    record Ping(int n) implements class_8710 {
        public class_9154<Ping> method_56479() { return new class_9154<>(class_2960.method_60655("brecher_size_variations", "ping")); }
    }

    @BeforeAll
    static void start() throws Exception { s = Server.start("neoforge", false, gameDir); }

    static List<String> run(String line) {
        List<String> log = s.server.consoleLog;
        // The log size is taken before the command runs, so the slice holds only the new lines.
        // Copying it detaches the result from the live log, which keeps growing.
        int n = log.size();
        s.run(line);
        return List.copyOf(log.subList(n, log.size()));
    }

    @Test
    void infoAnswersWithHeaderAndSummary() {
        List<String> out = run("brechersizevariations info");
        assertEquals("Brecher Size Variations 1.0.0 on NeoForge", out.get(0));
        assertTrue(out.get(1).startsWith("Cobblemon 1.6.1, enabled: true"), out.toString());
        assertTrue(out.get(2).startsWith("Scale range 0.200 to 2.000"), out.toString());
        // Five lines in all: the header, the Cobblemon line, the scale line and two more. The
        // scale bounds are shown with three decimals.
        assertEquals(5, out.size(), out.toString());
    }

    @Test
    void tabListsTheFiveEssencesInOrder() {
        // The tab line must end with the five essences, one of each, in exactly this order.
        String tab = run("tabs").stream().filter(l -> l.startsWith("tab brecher_size_variations:essences ")).findFirst().orElseThrow();
        String e = "brecher_size_variations:%s_essence x1";
        assertTrue(tab.endsWith(": [" + String.join(", ", List.of("tiny", "normal", "huge", "shrink", "growth").stream()
                .map(e::formatted).toList()) + "]"), tab);
    }

    @Test
    void legacyStackMigratedOnTick() {
        run("join Legacy");
        run("give Legacy cobblemonsizevariation:growth_essence 5");
        var inv = s.server.player("Legacy").method_31548();
        assertEquals("cobblemonsizevariation:growth_essence x5", inv.method_5438(0).toString());
        // Before ticking, the slot keeps the legacy cobblemonsizevariation item. After 100 ticks,
        // the same slot holds the brecher_size_variations item and the count of 5 is kept.
        run("tick 100");
        assertEquals("brecher_size_variations:growth_essence x5", inv.method_5438(0).toString());
    }

    @Test
    void gameTestPasses() {
        List<String> out = run("test runall");
        assertTrue(out.contains("game test coreFeatureSurface (template empty) passed"), out.toString());
        // The last line must report a positive count of passed tests, and no line may mention a
        // failure.
        assertTrue(out.getLast().matches("All [1-9]\\d* required tests passed :\\)"), out.toString());
        assertTrue(out.stream().noneMatch(l -> l.contains("failed")), out.toString());
    }

    @Test
    void networkSendsThroughPacketDistributor() {
        run("join Net");
        class_3222 p = s.server.player("Net");
        // The count is taken before sending, so deliveries from earlier joins or tests don't
        // matter. assertSame then proves that the payload object itself arrived.
        int before = p.field_13987.received.size();
        Ping ping = new Ping(7);
        Services.network().sendToPlayer(p, ping);
        assertEquals(before + 1, p.field_13987.received.size());
        assertSame(ping, p.field_13987.received.getLast());
    }
}
