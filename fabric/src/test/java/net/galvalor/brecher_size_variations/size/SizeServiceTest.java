/*
 * Tests the pure size maths of SizeService with scripted random draws. roll maps a draw into the
 * bounds with clamping and rounding, and rollWithChance picks between the configured roll and a
 * fallback. roundIntrinsic keeps three decimals, and applyEssence moves a scale according to an
 * essence effect. Each scripted sequence must supply at least as many draws as the call uses, or
 * the iterator throws.
 */
package net.galvalor.brecher_size_variations.size;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class SizeServiceTest {
    /**
     * Returns the given values one per call in order; a call past the end throws
     * NoSuchElementException, so an unexpected extra draw fails the test.
     */
    private static SizeService.Randomness draws(Double... values) {
        Iterator<Double> it = List.of(values).iterator();
        return it::next;
    }

    @Test
    void rollStaysInBoundsAndBiasAveragesThreeDraws() {
        // Rounding 0.5004 gives 0.5; the clamp after it keeps the bound.
        assertEquals(0.5004f, SizeService.roll(draws(-3.0), 0.5004f, 1.5f, false));
        // A draw beyond the range clamps to the upper bound, and a NaN draw gives the lower bound.
        assertEquals(1.5f, SizeService.roll(draws(7.0), 0.5f, 1.5f, false));
        assertEquals(0.5f, SizeService.roll(draws(Double.NaN), 0.5f, 1.5f, false));
        // Unbiased uses only the first draw, so 0.0 gives 0.5; biased averages all three, (0.0 +
        // 0.9 + 0.9) / 3 = 0.6, giving 0.5 + 0.6 × (1.5 − 0.5) = 1.1.
        assertEquals(0.5f, SizeService.roll(draws(0.0, 0.9, 0.9), 0.5f, 1.5f, false), 1e-6f);
        assertEquals(1.1f, SizeService.roll(draws(0.0, 0.9, 0.9), 0.5f, 1.5f, true), 1e-6f);
    }

    @Test
    void rollWithChanceAndFallbacks() {
        RollFallback nat = RollFallback.COBBLEMON_NATIVE;
        // The first draw decides the chance; even a draw of 1.0 passes chance 1.
        assertEquals(1.2f, SizeService.rollWithChance(draws(1.0, 0.5), 1.0, nat, 0.2f, 2.2f, 0.9f, 1.1f, false), 1e-6f);
        // Chance 0 fails, and the NORMAL fallback gives 1.0 without using any further draw.
        assertEquals(1.0f, SizeService.rollWithChance(draws(0.0), 0.0, RollFallback.NORMAL, 0.2f, 2.2f, 0.9f, 1.1f, false));
        // The native roll is unbiased and uses native bounds.
        assertEquals(0.9f, SizeService.rollWithChance(draws(0.0, 0.0, 1.0, 1.0), 0.0, nat, 0.2f, 2.2f, 0.9f, 1.1f, true), 1e-6f);
        // A native draw of 5.0 clamps to the native maximum 1.1.
        assertEquals(1.1f, SizeService.rollWithChance(draws(0.0, 5.0), 0.0, nat, 0.2f, 2.2f, 0.9f, 1.1f, false), 1e-6f);
    }

    @Test
    void roundIntrinsicKeepsATenthOfAPercent() {
        // 1.23456 rounds to 1.235 and 0.87654 to 0.877, to the nearest thousandth.
        assertEquals(1.235f, SizeService.roundIntrinsic(1.23456f), 1e-6f);
        assertEquals(0.877f, SizeService.roundIntrinsic(0.87654f), 1e-6f);
    }

    @Test
    void essenceInsideAndAtBounds() {
        // With scale 1.2, bounds 0.5 to 2.0 and step 0.1, TINY sets the minimum, NORMAL sets 1.0,
        // HUGE sets the maximum, and SHRINK and GROWTH move one step each.
        assertResult(true, 0.5f, SizeService.applyEssence(EssenceEffect.TINY, 1.2f, 0.5f, 2.0f, 0.1f));
        assertResult(true, 1.0f, SizeService.applyEssence(EssenceEffect.NORMAL, 1.2f, 0.5f, 2.0f, 0.1f));
        assertResult(true, 2.0f, SizeService.applyEssence(EssenceEffect.HUGE, 1.2f, 0.5f, 2.0f, 0.1f));
        assertResult(true, 1.1f, SizeService.applyEssence(EssenceEffect.SHRINK, 1.2f, 0.5f, 2.0f, 0.1f));
        assertResult(true, 1.3f, SizeService.applyEssence(EssenceEffect.GROWTH, 1.2f, 0.5f, 2.0f, 0.1f));
        // 0.55 − 0.1 would be 0.45, so the shrink stops at 0.5 and still counts as a change, while
        // a shrink starting at 0.5 changes nothing.
        assertResult(true, 0.5f, SizeService.applyEssence(EssenceEffect.SHRINK, 0.55f, 0.5f, 2.0f, 0.1f));
        assertResult(false, 0.5f, SizeService.applyEssence(EssenceEffect.SHRINK, 0.5f, 0.5f, 2.0f, 0.1f));
        // Below the bound a shrink is refused, not pulled up to min.
        assertResult(false, 0.4f, SizeService.applyEssence(EssenceEffect.SHRINK, 0.4f, 0.5f, 2.0f, 0.1f));
        // A growth already at the 2.0 maximum is refused and keeps 2.0.
        assertResult(false, 2.0f, SizeService.applyEssence(EssenceEffect.GROWTH, 2.0f, 0.5f, 2.0f, 0.1f));
        // Effects that set a fixed target report no change when the scale already equals that
        // target.
        assertFalse(SizeService.applyEssence(EssenceEffect.TINY, 0.5f, 0.5f, 2.0f, 0.1f).changed());
        assertFalse(SizeService.applyEssence(EssenceEffect.NORMAL, 1.0f, 0.5f, 2.0f, 0.1f).changed());
        assertFalse(SizeService.applyEssence(EssenceEffect.HUGE, 2.0f, 0.5f, 2.0f, 0.1f).changed());
    }

    /**
     * Checks both the changed flag and the resulting scale, allowing 1e-6 of float error.
     */
    private static void assertResult(boolean changed, float scale, SizeService.ResizeResult result) {
        assertEquals(changed, result.changed());
        assertEquals(scale, result.scale(), 1e-6f);
    }
}
