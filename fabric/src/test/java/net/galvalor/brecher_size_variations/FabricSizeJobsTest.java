/*
 * Exercises size rolling and size changes on a shared server through console commands. New Pokémon
 * get scales in the configured 0.2 to 2.0 range, alphas keep Cobblemon's 0.9 to 1.1 roll, and
 * joining players receive the bounds in settings packets. It also covers the brechersizevariations
 * set, check, roll, reload and info commands, the essence items, and the shoulder and riding
 * gates. Tests that flip static SizeVariationsConfig switches set them back in finally blocks,
 * because every test shares one server and one set of config fields.
 */
package net.galvalor.brecher_size_variations;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.net.messages.client.settings.ServerSettingsPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.galvalor.brecher_size_variations.size.CobblemonBounds;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;


class FabricSizeJobsTest extends FabricServerTestBase {
    /**
     * Slot is 0-based here, while the commands below take 1-based slots, so "check Cmd 1" reads
     * member(p, 0).
     */
    static Pokemon member(class_3222 p, int slot) { return PlayerExtensionsKt.party(p).get(slot); }

    /**
     * Keeps only settings packets in arrival order, so getLast is the most recent sync sent to
     * that player.
     */
    static List<ServerSettingsPacket> settings(class_3222 p) {
        return p.field_13987.received.stream().filter(o -> o instanceof ServerSettingsPacket).map(o -> (ServerSettingsPacket) o).toList();
    }

    static void assertBounds(float min, float max, class_3222 p) {
        ServerSettingsPacket last = settings(p).getLast();
        assertEquals(min, last.getPokemonIntrinsicSizeMin(), 1e-6);
        assertEquals(max, last.getPokemonIntrinsicSizeMax(), 1e-6);
    }

    /**
     * Spreads n new Pokémon over fresh players of six each: indices 0 to 5 go to prefix0, 6 to 11
     * to prefix1, and so on, joining a new player at every multiple of six. For n = 20 that is
     * four players, the last holding two. Each scale is read right after its give from slot i % 6,
     * so every test needs its own prefix.
     */
    static List<Float> create(String prefix, int n, String properties) {
        List<Float> scales = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (i % 6 == 0) join(prefix + i / 6);
            s.run("givepokemonother " + prefix + i / 6 + " " + properties);
            scales.add(member(s.server.player(prefix + i / 6), i % 6).getScaleModifier());
        }
        return scales;
    }

    /**
     * Inclusive at both ends, and true for an empty list.
     */
    static boolean within(List<Float> v, float min, float max) { return v.stream().allMatch(x -> x >= min && x <= max); }

    @Test
    void rollUsesConfiguredBoundsAlphaKeepsCobblemonRollAndJoinSyncsBounds() {
        List<Float> rolled = create("Roll", 20, "bulbasaur");
        assertTrue(within(rolled, 0.2f, 2.0f), rolled::toString);
        // If none of twenty rolls left the 0.9 to 1.1 band, the native roll would have been used,
        // so at least one must fall outside it.
        assertFalse(within(rolled, 0.9f, 1.1f), rolled::toString);
        List<Float> alphas = create("Alpha", 6, "bulbasaur alpha=true");
        assertTrue(within(alphas, 0.9f, 1.1f), alphas::toString);
        // A player joining now must receive the configured 0.2 to 2.0 bounds as its latest
        // settings packet.
        assertBounds(0.2f, 2.0f, join("Sync"));
    }

    @Test
    void disabledModLeavesCobblemonRollAndBounds() {
        SizeVariationsConfig.ENABLED = false;
        try {
            List<Float> rolled = create("Off", 12, "bulbasaur");
            assertTrue(within(rolled, 0.9f, 1.1f), rolled::toString);
            assertBounds(0.9f, 1.1f, join("OffSync"));
        } finally {
            SizeVariationsConfig.ENABLED = true;
            // After re-enabling, CobblemonBounds.applyConfiguredState is called so the bounds seen
            // while disabled are set back for the tests that follow.
            CobblemonBounds.applyConfiguredState();
        }
    }

    @Test
    void setChangesAndCheckShowsMember() {
        class_3222 p = join("Cmd");
        s.run("givepokemonother Cmd bulbasaur scale_modifier=1.0");
        // set accepts a species name to pick the member, while check below uses slot 1; both refer
        // to slot 0.
        run("brechersizevariations set Cmd bulbasaur 1.5");
        assertEquals(1.5f, member(p, 0).getScaleModifier(), 1e-4);
        assertTrue(run("brechersizevariations check Cmd 1").getFirst().startsWith("Bulbasaur: scale 1.500, effective scale 1.500"));
        // 3.0 is beyond the 2.0 maximum, so set prints only this error and the earlier 1.5 stays.
        assertEquals(List.of("error: Scale must be between 0.200 and 2.000"), run("brechersizevariations set Cmd 1 3.0"));
        assertEquals(1.5f, member(p, 0).getScaleModifier(), 1e-4);
    }

    @Test
    void rollRerollsNonAlphaMembersWithinBoundsAndKeepsAlpha() {
        class_3222 p = join("Reroll");
        for (int i = 0; i < 5; i++) s.run("givepokemonother Reroll bulbasaur scale_modifier=1.0");
        // The sixth member is an alpha at 1.05; roll must leave it exactly as it is while the five
        // others are re-rolled.
        s.run("givepokemonother Reroll bulbasaur alpha=true scale_modifier=1.05");
        run("brechersizevariations roll Reroll");
        List<Float> v = new ArrayList<>();
        for (int i = 0; i < 5; i++) v.add(member(p, i).getScaleModifier());
        assertTrue(within(v, 0.2f, 2.0f), v::toString);
        assertFalse(within(v, 0.9f, 1.1f), v::toString);
        assertEquals(1.05f, member(p, 5).getScaleModifier());
    }

    @Test
    void reloadResendsSettingsToOnlinePlayers() {
        class_3222 a = join("ReA"), b = join("ReB");
        // Counts are taken after the joins, so the reload must add exactly one settings packet for
        // each player.
        int na = settings(a).size(), nb = settings(b).size();
        assertTrue(run("brechersizevariations reload").contains("Brecher Size Variations config reloaded"));
        assertEquals(na + 1, settings(a).size());
        assertEquals(nb + 1, settings(b).size());
        assertBounds(0.2f, 2.0f, b);
    }

    @Test
    void commandNeedsOp() {
        class_3222 user = join("NoOp"), op = join("Op");
        s.run("op Op");
        // A non-op gets the same unknown-command error as for a command that does not exist, while
        // the op sees the version line.
        s.run("as NoOp brechersizevariations info");
        assertEquals(List.of("error: Unknown or incomplete command: brechersizevariations info"), user.messages);
        s.run("as Op brechersizevariations info");
        assertTrue(op.messages.contains("Brecher Size Variations 1.0.0 on Fabric"), op.messages::toString);
    }

    @Test
    void growthEssenceRaisesByStepAndShrinkAtBoundIsRefused() {
        class_3222 p = join("Ess");
        s.run("givepokemonother Ess bulbasaur scale_modifier=1.0");
        s.run("give Ess brecher_size_variations:growth_essence 2");
        // One of the two growth essences is used up, raising 1.0 by the default 0.1 step to 1.1,
        // and one sound and one message are recorded.
        s.run("use Ess 1 0");
        assertEquals(1.1f, member(p, 0).getScaleModifier(), 1e-4);
        assertEquals(1, p.method_31548().method_5438(0).method_7947());
        assertEquals(List.of("brecher_size_variations:size_changed"), p.sounds.stream().map(x -> x.id().toString()).toList());
        assertEquals(List.of("Bulbasaur is now scale 1.100"), p.messages);
        s.run("givepokemonother Ess bulbasaur scale_modifier=0.2");
        s.run("give Ess brecher_size_variations:shrink_essence 3");
        // A shrink at the 0.2 minimum is refused: the scale, all three essences and the single
        // earlier sound stay as they were, and only a refusal message is added.
        s.run("use Ess 2 1");
        assertEquals(0.2f, member(p, 1).getScaleModifier());
        assertEquals(3, p.method_31548().method_5438(1).method_7947());
        assertEquals(1, p.sounds.size());
        assertEquals("That Pokémon cannot change size any further", p.messages.getLast());
    }

    @Test
    void shoulderAndRideGatesCancelAboveThresholdOnly() {
        // Both gate switches are turned on for this test and set back to false in the finally
        // block, since the config fields are shared.
        SizeVariationsConfig.PREVENT_SHOULDER_ABOVE_ENABLED = true;
        SizeVariationsConfig.PREVENT_RIDING_ABOVE_ENABLED = true;
        try {
            class_3222 p = join("Gate");
            // Scales 1.6, 1.5, 1.9 and 1.8 fill slots 1 to 4; against the shoulder limit 1.5 and
            // riding limit 1.8 only values strictly above a limit are cancelled, so 1.5 and 1.8
            // pass.
            for (String v : new String[] {"1.6", "1.5", "1.9", "1.8"}) s.run("givepokemonother Gate bulbasaur scale_modifier=" + v);
            assertEquals(List.of("Bulbasaur: shoulder mount cancelled"), run("shoulder Gate 1"));
            assertEquals(List.of("Bulbasaur mounted Gate's shoulder"), run("shoulder Gate 2"));
            assertEquals(List.of("Bulbasaur: riding cancelled"), run("ride Gate 3"));
            assertEquals(List.of("Bulbasaur is ridden by Gate"), run("ride Gate 4"));
            assertEquals(List.of("Bulbasaur is too large for your shoulder (limit 1.5)", "Bulbasaur is too large to ride (limit 1.8)"), p.messages);
        } finally {
            SizeVariationsConfig.PREVENT_SHOULDER_ABOVE_ENABLED = false;
            SizeVariationsConfig.PREVENT_RIDING_ABOVE_ENABLED = false;
        }
    }
}
