/*
 * Holds the accepted bounds for each numeric setting and reads values through a NumericSource.
 * Finite results are clamped into a range the caller gives, and NaN or an infinity returns the
 * caller's default unclamped. Scale pairs are validated rather than clamped, so the caller decides
 * what to do with a bad pair.
 */
package net.galvalor.brecher_size_variations.config;

/** Loader-neutral validation for configuration values. */
public final class ConfigRanges {
    // Accepted range for each end of the scale pair.
    public static final double SCALE_MIN_MINIMUM = 0.1, SCALE_MIN_MAXIMUM = 1.0;
    public static final double SCALE_MAX_MINIMUM = 1.0, SCALE_MAX_MAXIMUM = 4.0;

    public static final double ROLL_CHANCE_MINIMUM = 0.0, ROLL_CHANCE_MAXIMUM = 1.0;
    public static final double ESSENCE_STEP_MINIMUM = 0.001, ESSENCE_STEP_MAXIMUM = 1.0;
    public static final double GATE_MINIMUM = 0.1, GATE_MAXIMUM = 4.0;

    private ConfigRanges() {}

    public static int readInt(NumericSource source, String key, int defaultValue, int minimum, int maximum) {
        double raw = source.getNumber(key, defaultValue);
        if (!Double.isFinite(raw)) {
            return defaultValue;
        }
        // Clamping happens before the cast, so fractions truncate toward zero: raw 3.7 with range
        // 0..10 gives 3, and raw 12.0 gives 10.
        return (int) Math.max(minimum, Math.min(maximum, raw));
    }

    public static double readDouble(NumericSource source, String key, double defaultValue, double minimum, double maximum) {
        double raw = source.getNumber(key, defaultValue);
        if (!Double.isFinite(raw)) {
            return defaultValue;
        }
        return Math.max(minimum, Math.min(maximum, raw));
    }

    public static float readFloat(NumericSource source, String key, float defaultValue, float minimum, float maximum) {
        return (float) readDouble(source, key, defaultValue, minimum, maximum);
    }

    /**
     * Each end must be finite and inside its own range. For example, 0.05/2.0 fails on the
     * minimum, while 1.0/1.0 passes.
     */
    public static boolean isValidScalePair(double minimum, double maximum) {
        return Double.isFinite(minimum) && Double.isFinite(maximum)
                && minimum >= SCALE_MIN_MINIMUM && minimum <= SCALE_MIN_MAXIMUM
                && maximum >= SCALE_MAX_MINIMUM && maximum <= SCALE_MAX_MAXIMUM
                && minimum <= maximum;
    }
}
