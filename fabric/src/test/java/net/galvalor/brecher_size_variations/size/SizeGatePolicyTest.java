/*
 * Checks that SizeGatePolicy.blocks returns true only when both switches are on and the scale is
 * strictly above the limit: 1.51 against 1.5 blocks, exactly 1.5 does not, and with either switch
 * off even 3.0 passes.
 */
package net.galvalor.brecher_size_variations.size;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SizeGatePolicyTest {
    @Test
    void blocksOnlyWithBothSwitchesAndAStrictlyLargerScale() {
        assertTrue(SizeGatePolicy.blocks(true, true, 1.51f, 1.5f));
        assertFalse(SizeGatePolicy.blocks(true, true, 1.5f, 1.5f));
        assertFalse(SizeGatePolicy.blocks(false, true, 3.0f, 1.5f));
        assertFalse(SizeGatePolicy.blocks(true, false, 3.0f, 1.5f));
    }
}
