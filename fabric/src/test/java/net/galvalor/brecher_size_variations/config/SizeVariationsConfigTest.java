/*
 * Feeds SizeVariationsConfig.load with lambda readers instead of a file and checks how the values
 * it stores in static fields are clamped, defaulted and parsed.
 */
package net.galvalor.brecher_size_variations.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import net.galvalor.brecher_size_variations.size.RollFallback;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SizeVariationsConfigTest {
    @AfterEach
    void reset() {
        // Runs after every test because the loaded values are static and would otherwise leak into
        // the next test.
        SizeVariationsConfig.load(null, null, null);
    }

    private static void load(Map<String, Double> nums, String fallback) {
        // Boolean keys return their default, numeric keys come from the map when present, and
        // every text key gets the same fallback string.
        SizeVariationsConfig.load((k, d) -> d, (k, d) -> nums.getOrDefault(k, d), (k, d) -> fallback);
    }

    @Test
    void numbersAreClampedAndNonFiniteGivesTheDefault() {
        // 1.7 clamps down to 1.0 and 0.01 clamps up to 0.1; NaN and infinity give the defaults 0.1
        // and 1.5; the valid 0.5 to 3.0 pair is kept.
        load(Map.of("roll_chance", 1.7, "essence_step", Double.NaN, "prevent_riding_above", 0.01,
                "prevent_shoulder_above", Double.POSITIVE_INFINITY, "scale_min", 0.5, "scale_max", 3.0), "normal");
        assertEquals(1.0, SizeVariationsConfig.ROLL_CHANCE);
        assertEquals(0.1f, SizeVariationsConfig.ESSENCE_STEP);
        assertEquals(0.1f, SizeVariationsConfig.PREVENT_RIDING_ABOVE);
        assertEquals(1.5f, SizeVariationsConfig.PREVENT_SHOULDER_ABOVE);
        assertEquals(0.5f, SizeVariationsConfig.SCALE_MIN);
        assertEquals(3.0f, SizeVariationsConfig.SCALE_MAX);
    }

    @Test
    void anInvalidScalePairResetsBothEnds() {
        // 0.05 is below the allowed minimum, so the whole pair falls back to 0.2 and 2.0 instead
        // of one end being clamped, even though 2.5 alone would be valid.
        load(Map.of("scale_min", 0.05, "scale_max", 2.5), "normal");
        assertEquals(0.2f, SizeVariationsConfig.SCALE_MIN);
        assertEquals(2.0f, SizeVariationsConfig.SCALE_MAX);
    }

    @Test
    void rollFallbackIgnoresCaseAndSpacesAndDefaultsWhenUnknown() {
        // Surrounding spaces and case are ignored, and an unrecognised word gives
        // COBBLEMON_NATIVE.
        load(Map.of(), " Normal ");
        assertEquals(RollFallback.NORMAL, SizeVariationsConfig.ROLL_FALLBACK);
        load(Map.of(), "sometimes");
        assertEquals(RollFallback.COBBLEMON_NATIVE, SizeVariationsConfig.ROLL_FALLBACK);
    }
}
