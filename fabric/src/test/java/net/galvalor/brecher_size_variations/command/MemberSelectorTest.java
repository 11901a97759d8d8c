/*
 * Checks how MemberSelector.select resolves a command token against a party list. Plain record
 * accessors supply the id and name, so no game objects are needed.
 */
package net.galvalor.brecher_size_variations.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MemberSelectorTest {
    record Mon(String id, String name) {}

    private final Mon pika = new Mon("cobblemon:pikachu", "Sparky");
    private final Mon eevee = new Mon("cobblemon:eevee", "Eevee");
    /**
     * Arrays.asList allows the null slot in the middle, which List.of would reject.
     */
    private final List<Mon> party = Arrays.asList(pika, null, eevee);

    private MemberSelector.Result<Mon> select(List<Mon> members, String token) {
        return MemberSelector.select(members, token, Mon::id, Mon::name);
    }

    @Test
    void slotDigitPicksBySlot() {
        // Slots are 1-based: 3 picks the third entry, 2 lands on the null, and 6 is past all three
        // entries; neither empty nor out-of-range counts as ambiguous.
        assertSame(eevee, select(party, "3").member());
        MemberSelector.Result<Mon> empty = select(party, "2");
        assertFalse(empty.found());
        assertFalse(empty.ambiguous());
        MemberSelector.Result<Mon> past = select(party, "6");
        assertFalse(past.found());
        assertFalse(past.ambiguous());
    }

    @Test
    void matchesIdPathOrNameIgnoringCase() {
        // The token may be the full id, the path after the colon, or the name, each compared
        // without regard to case.
        assertSame(pika, select(party, "Cobblemon:Pikachu").member());
        assertSame(pika, select(party, "PIKACHU").member());
        assertSame(pika, select(party, "sparky").member());
    }

    @Test
    void ambiguousAndNotFoundAreTold() {
        // Two members sharing the name Sparky give no member and an ambiguous result, whereas a
        // token that matches nothing is simply not found.
        MemberSelector.Result<Mon> two = select(List.of(pika, new Mon("cobblemon:raichu", "Sparky")), "sparky");
        assertNull(two.member());
        assertTrue(two.ambiguous());
        MemberSelector.Result<Mon> none = select(party, "mew");
        assertFalse(none.found());
        assertFalse(none.ambiguous());
    }
}
