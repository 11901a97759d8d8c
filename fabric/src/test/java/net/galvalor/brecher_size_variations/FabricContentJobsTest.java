/*
 * Runs console commands against a shared server started with the default config. It checks which
 * recipes and advancements load and how the mod's item tab lists the five essences. It also covers
 * the conversion of items from the old cobblemonsizevariation namespace, which runs every 100
 * ticks and reaches into nested container contents. Further cases check the game test run and how
 * the network service skips players it cannot reach. The server is shared by all tests, so each
 * test joins players under its own names.
 */
package net.galvalor.brecher_size_variations;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.galvalor.brecher_size_variations.platform.INetworkService;
import net.galvalor.brecher_size_variations.platform.Services;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9288;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;


class FabricContentJobsTest extends FabricServerTestBase {
    /**
     * A minimal payload used only to check delivery; record equality is what lets
     * received.contains find it.
     */
    record Ping(int n) implements class_8710 {
        public class_9154<Ping> method_56479() { return new class_9154<>(class_2960.method_60655("test", "ping")); }
    }

    /**
     * Builds a class_1799 with the given count from the item registered under the old
     * cobblemonsizevariation namespace, the form the conversion must replace.
     */
    static class_1799 legacy(String name, int count) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemonsizevariation", name)), count);
    }

    @Test
    void defaultsLoadOnlyNormalEssenceRecipeAndItsAdvancement() {
        // Filtering to this mod's namespace keeps recipes from other content out of the exact
        // list; with default config only the normal essence recipe and its advancement load.
        List<String> ours = run("recipes").stream().filter(l -> l.contains("brecher_size_variations:")).toList();
        assertEquals(List.of("recipe brecher_size_variations:normal_essence", "advancement brecher_size_variations:recipes/normal_essence"), ours);
        assertEquals(List.of(Constants.id("normal_essence")), s.server.method_3851()
                .method_12896(Constants.id("recipes/normal_essence")).comp_1920().comp_1914().comp_2027());
    }

    @Test
    void tabListsFiveEssencesInOrder() {
        // Builds the expected suffix, such as "[brecher_size_variations:tiny_essence x1, ...]", in
        // the order tiny, normal, huge, shrink, growth; the tab line must end with exactly this,
        // so the listing order matters.
        String entries = Stream.of("tiny", "normal", "huge", "shrink", "growth")
                .map(n -> "brecher_size_variations:" + n + "_essence x1").collect(Collectors.joining(", ", "[", "]"));
        List<String> tab = run("tabs").stream().filter(l -> l.startsWith("tab brecher_size_variations:essences \"Brecher Size Variations\"")).toList();
        assertEquals(1, tab.size());
        assertTrue(tab.getFirst().endsWith(": " + entries), tab::toString);
    }

    @Test
    void legacyStacksBecomeCurrentEssencesEveryHundredTicks() {
        class_3222 p = join("Leg");
        class_1263 inv = p.method_31548(), ender = p.method_7274();
        // The three gives fill indices 0, 1 and 2 in this order, which the reads and assertions
        // below rely on.
        s.run("give Leg cobblemonsizevariation:tiny_essence 64");
        s.run("give Leg brecher_size_variations:normal_essence 5");
        s.run("give Leg minecraft:stone 3");
        // References to the current essence and the stone are kept so assertSame can show that the
        // conversion left these entries as the very same objects.
        class_1799 current = inv.method_5438(1), stone = inv.method_5438(2);
        class_1799 named = legacy("huge_essence", 12);
        // The "Kept" name set on the legacy item placed at ender index 4 must still appear after
        // conversion, so components beyond the id and count carry over.
        named.method_57379(class_9334.field_49631, class_2561.method_43470("Kept"));
        ender.method_5447(4, named);
        class_1799 box = new class_1799(class_1802.field_8545);
        // The container holds an empty entry, a legacy growth essence and two of another item, so
        // the conversion must reach nested contents while keeping the empty entry and the other
        // item in their places.
        box.method_57379(class_9334.field_49622, class_9288.method_57493(List.of(class_1799.field_8037, legacy("growth_essence", 7),
                new class_1799(class_1802.field_20391, 2))));
        inv.method_5447(3, box);
        // After 99 ticks nothing has converted yet; the single extra tick that follows reaches the
        // 100-tick mark and runs the scan.
        s.run("tick 99");
        assertEquals("cobblemonsizevariation:tiny_essence x64", inv.method_5438(0).toString());
        s.run("tick 1");
        assertEquals("brecher_size_variations:tiny_essence x64", inv.method_5438(0).toString());
        assertSame(current, inv.method_5438(1));
        assertSame(stone, inv.method_5438(2));
        assertEquals("brecher_size_variations:huge_essence x12 \"Kept\"", ender.method_5438(4).toString());
        // The outer container keeps its own item; only its contents are replaced.
        assertTrue(inv.method_5438(3).method_31574(class_1802.field_8545));
        assertEquals("[empty, brecher_size_variations:growth_essence x7, minecraft:stone x2]",
                inv.method_5438(3).method_57824(class_9334.field_49622).method_57489().toList().toString());
    }

    @Test
    void scanResumesInTheBoxWhereItsBudgetRanOut() {
        class_1263 inv = join("Boxes").method_31548();
        // Nineteen containers of 27 entries each, 513 nested entries in all, with one legacy item
        // at container 18, entry 20, which is entry 18 × 27 + 20 = 506 counting from zero; the
        // test expects a scan that stops partway through to continue inside that container on a
        // later pass.
        for (int i = 0; i < 19; i++) {
            List<class_1799> inner = new ArrayList<>();
            for (int j = 0; j < 27; j++) inner.add(i == 18 && j == 20 ? legacy("tiny_essence", 5) : new class_1799(class_1802.field_20391));
            class_1799 box = new class_1799(class_1802.field_8545);
            box.method_57379(class_9334.field_49622, class_9288.method_57493(inner));
            inv.method_5447(i, box);
        }
        // 300 ticks give three passes at the 100-tick interval, enough for the conversion to reach
        // that last container.
        s.run("tick 300");
        assertEquals("brecher_size_variations:tiny_essence x5",
                inv.method_5438(18).method_57824(class_9334.field_49622).method_57489().toList().get(20).toString());
    }

    @Test
    void gameTestPasses() {
        List<String> out = run("test runall");
        // The run must name the single game test as passed, print no line containing "failed", and
        // end with the summary line.
        assertTrue(out.contains("game test coreFeatureSurface (template fabric-gametest-api-v1:empty) passed"), out::toString);
        assertTrue(out.stream().noneMatch(l -> l.contains("failed")), out::toString);
        assertEquals("All 1 required tests passed :)", out.getLast());
    }

    @Test
    void networkSkipsClosedNullAndFailingPlayers() {
        class_3222 a = join("NetA"), b = join("NetB"), c = join("NetC");
        // Closing NetC's connection before the broadcast means sendToAllPlayers must skip it while
        // NetA and NetB still receive the ping.
        c.field_13987.close();
        Ping ping = new Ping(1);
        Services.network().sendToAllPlayers(s.server, ping);
        assertTrue(a.field_13987.received.contains(ping));
        assertTrue(b.field_13987.received.contains(ping));
        assertFalse(c.field_13987.received.contains(ping));
        List<class_3222> sent = new ArrayList<>();
        // The anonymous service overrides only the per-player send, so the sendToPlayers it calls
        // is the interface's own default method.
        INetworkService service = new INetworkService() {
            public void sendToPlayer(class_3222 player, class_8710 payload) {
                if (player == a) throw new IllegalStateException("connection lost");
                sent.add(player);
            }
            public void sendToAllPlayers(MinecraftServer server, class_8710 payload) {}
            public void sendToServer(class_8710 payload) {}
        };
        // Arrays.asList is used because List.of rejects null elements; the default must skip the
        // null, keep going after the exception thrown for a, and still reach b.
        service.sendToPlayers(Arrays.asList(null, a, b), ping);
        assertEquals(List.of(b), sent);
    }
}
