/*
 * Keeps the live mod settings as public static fields and fills them in load from up to three
 * loader adapters. Each kind of value is handled its own way: booleans and strings are taken as
 * given, and most numbers are clamped to the ConfigRanges bounds. The scale ends are accepted or
 * rejected together. The roll fallback text is mapped onto RollFallback, and a bad name falls back
 * to the native choice. Every load call rewrites every field, in a fixed order, whatever was there
 * before.
 */
package net.galvalor.brecher_size_variations.config;

import java.util.Locale;

import net.galvalor.brecher_size_variations.size.RollFallback;

/**
 * Loader-neutral access to the parsed config. A loader adapter supplies raw values
 * through {@link #load(FlagSource, NumericSource, StringSource)}, which populates the
 * static fields here.
 *
 * <p>Until then the fields hold the shipped defaults below.
 */
public final class SizeVariationsConfig {
    private SizeVariationsConfig() {}

    /**
     * Declared above the static block because static initializers run in source order and load can
     * log through it.
     */
    private static final System.Logger LOG = System.getLogger("Brecher Size Variations");

    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_DEBUG_LOGGING = "debug_logging";
    public static final String KEY_ROLL_CHANCE = "roll_chance";
    public static final String KEY_ROLL_FALLBACK = "roll_fallback";
    public static final String KEY_SCALE_MIN = "scale_min";
    public static final String KEY_SCALE_MAX = "scale_max";
    public static final String KEY_BIAS_TOWARD_AVERAGE = "bias_toward_average";
    public static final String KEY_ESSENCE_STEP = "essence_step";
    public static final String KEY_RECIPE_TINY_ENABLED = "recipe_tiny_essence_enabled";
    public static final String KEY_RECIPE_NORMAL_ENABLED = "recipe_normal_essence_enabled";
    public static final String KEY_RECIPE_HUGE_ENABLED = "recipe_huge_essence_enabled";
    public static final String KEY_RECIPE_SHRINK_ENABLED = "recipe_shrink_essence_enabled";
    public static final String KEY_RECIPE_GROWTH_ENABLED = "recipe_growth_essence_enabled";
    public static final String KEY_PREVENT_SHOULDER_ABOVE_ENABLED = "prevent_shoulder_above_enabled";
    public static final String KEY_PREVENT_SHOULDER_ABOVE = "prevent_shoulder_above";
    public static final String KEY_PREVENT_RIDING_ABOVE_ENABLED = "prevent_riding_above_enabled";
    public static final String KEY_PREVENT_RIDING_ABOVE = "prevent_riding_above";

    public static final boolean DEFAULT_ENABLED = true;
    public static final boolean DEFAULT_DEBUG_LOGGING = false;
    public static final double DEFAULT_ROLL_CHANCE = 1.0;
    public static final String DEFAULT_ROLL_FALLBACK = "cobblemon_native";
    public static final double DEFAULT_SCALE_MIN = 0.2;
    public static final double DEFAULT_SCALE_MAX = 2.0;
    public static final boolean DEFAULT_BIAS_TOWARD_AVERAGE = false;
    public static final double DEFAULT_ESSENCE_STEP = 0.1;
    public static final boolean DEFAULT_RECIPE_TINY_ENABLED = false;
    public static final boolean DEFAULT_RECIPE_NORMAL_ENABLED = true;
    public static final boolean DEFAULT_RECIPE_HUGE_ENABLED = false;
    public static final boolean DEFAULT_RECIPE_SHRINK_ENABLED = false;
    public static final boolean DEFAULT_RECIPE_GROWTH_ENABLED = false;
    public static final boolean DEFAULT_PREVENT_SHOULDER_ABOVE_ENABLED = false;
    public static final double DEFAULT_PREVENT_SHOULDER_ABOVE = 1.5;
    public static final boolean DEFAULT_PREVENT_RIDING_ABOVE_ENABLED = false;
    public static final double DEFAULT_PREVENT_RIDING_ABOVE = 1.8;

    /**
     * Callers, including game tests, write these fields directly, and a later load call overwrites
     * those writes.
     */
    public static boolean ENABLED;
    public static boolean DEBUG_LOGGING;
    public static double ROLL_CHANCE;
    public static RollFallback ROLL_FALLBACK;
    /**
     * Scale and gate values are validated as doubles and only then narrowed to float, so the
     * stored float can differ from the configured number in its last digits.
     */
    public static float SCALE_MIN;
    public static float SCALE_MAX;
    public static boolean BIAS_TOWARD_AVERAGE;
    public static float ESSENCE_STEP;
    public static boolean RECIPE_TINY_ENABLED;
    public static boolean RECIPE_NORMAL_ENABLED;
    public static boolean RECIPE_HUGE_ENABLED;
    public static boolean RECIPE_SHRINK_ENABLED;
    public static boolean RECIPE_GROWTH_ENABLED;
    public static boolean PREVENT_SHOULDER_ABOVE_ENABLED;
    public static float PREVENT_SHOULDER_ABOVE;
    public static boolean PREVENT_RIDING_ABOVE_ENABLED;
    public static float PREVENT_RIDING_ABOVE;

    static {
        // With all sources null, every helper returns its fallback. The default scale pair passes
        // validation and the default fallback text parses, so this call logs no warning.
        load(null, null, null);
    }

    /**
     * Populate the public static fields from the loader's raw values; a null source yields
     * the defaults. Numeric values are clamped to their ranges, and an invalid scale pair
     * falls back to the default pair.
     */
    public static void load(FlagSource flags, NumericSource nums, StringSource strings) {
        ENABLED = bool(flags, KEY_ENABLED, DEFAULT_ENABLED);
        DEBUG_LOGGING = bool(flags, KEY_DEBUG_LOGGING, DEFAULT_DEBUG_LOGGING);
        // A clamped read returns the default unclamped when the source gives NaN or an infinity.
        // Every shipped default already lies inside its range, e.g. 1.0 for roll chance within
        // 0..1.
        ROLL_CHANCE = number(nums, KEY_ROLL_CHANCE, DEFAULT_ROLL_CHANCE,
                ConfigRanges.ROLL_CHANCE_MINIMUM, ConfigRanges.ROLL_CHANCE_MAXIMUM);
        // Without a StringSource the default text is used, and it parses to COBBLEMON_NATIVE.
        ROLL_FALLBACK = parseFallback(string(strings, KEY_ROLL_FALLBACK, DEFAULT_ROLL_FALLBACK));

        // The scale ends are read raw, not clamped, so an out-of-range end rejects the whole pair
        // instead of being pulled into range.
        double scaleMinimum = numberValue(nums, KEY_SCALE_MIN, DEFAULT_SCALE_MIN);
        double scaleMaximum = numberValue(nums, KEY_SCALE_MAX, DEFAULT_SCALE_MAX);
        // A failing pair resets both ends: scale_min 0.05 with scale_max 3.0 ends as 0.2/2.0, not
        // 0.2/3.0. NaN fails here too, because isValidScalePair requires finite values.
        if (!ConfigRanges.isValidScalePair(scaleMinimum, scaleMaximum)) {
            LOG.log(System.Logger.Level.WARNING, "[CONFIG] invalid scale pair scale_min={0} scale_max={1}; using {2}/{3}",
                    scaleMinimum, scaleMaximum, DEFAULT_SCALE_MIN, DEFAULT_SCALE_MAX);
            scaleMinimum = DEFAULT_SCALE_MIN;
            scaleMaximum = DEFAULT_SCALE_MAX;
        }
        SCALE_MIN = (float) scaleMinimum;
        SCALE_MAX = (float) scaleMaximum;

        BIAS_TOWARD_AVERAGE = bool(flags, KEY_BIAS_TOWARD_AVERAGE, DEFAULT_BIAS_TOWARD_AVERAGE);
        ESSENCE_STEP = (float) number(nums, KEY_ESSENCE_STEP, DEFAULT_ESSENCE_STEP,
                ConfigRanges.ESSENCE_STEP_MINIMUM, ConfigRanges.ESSENCE_STEP_MAXIMUM);
        RECIPE_TINY_ENABLED = bool(flags, KEY_RECIPE_TINY_ENABLED, DEFAULT_RECIPE_TINY_ENABLED);
        RECIPE_NORMAL_ENABLED = bool(flags, KEY_RECIPE_NORMAL_ENABLED, DEFAULT_RECIPE_NORMAL_ENABLED);
        RECIPE_HUGE_ENABLED = bool(flags, KEY_RECIPE_HUGE_ENABLED, DEFAULT_RECIPE_HUGE_ENABLED);
        RECIPE_SHRINK_ENABLED = bool(flags, KEY_RECIPE_SHRINK_ENABLED, DEFAULT_RECIPE_SHRINK_ENABLED);
        RECIPE_GROWTH_ENABLED = bool(flags, KEY_RECIPE_GROWTH_ENABLED, DEFAULT_RECIPE_GROWTH_ENABLED);
        PREVENT_SHOULDER_ABOVE_ENABLED = bool(flags, KEY_PREVENT_SHOULDER_ABOVE_ENABLED, DEFAULT_PREVENT_SHOULDER_ABOVE_ENABLED);
        PREVENT_SHOULDER_ABOVE = (float) number(nums, KEY_PREVENT_SHOULDER_ABOVE, DEFAULT_PREVENT_SHOULDER_ABOVE,
                ConfigRanges.GATE_MINIMUM, ConfigRanges.GATE_MAXIMUM);
        PREVENT_RIDING_ABOVE_ENABLED = bool(flags, KEY_PREVENT_RIDING_ABOVE_ENABLED, DEFAULT_PREVENT_RIDING_ABOVE_ENABLED);
        PREVENT_RIDING_ABOVE = (float) number(nums, KEY_PREVENT_RIDING_ABOVE, DEFAULT_PREVENT_RIDING_ABOVE,
                ConfigRanges.GATE_MINIMUM, ConfigRanges.GATE_MAXIMUM);
    }

    /**
     * Two-source overload for callers without a string reader; roll_fallback then takes its
     * default.
     */
    public static void load(FlagSource flags, NumericSource nums) {
        load(flags, nums, null);
    }

    private static boolean bool(FlagSource source, String key, boolean fallback) { return source == null ? fallback : source.getBool(key, fallback); }
    private static String string(StringSource source, String key, String fallback) { return source == null ? fallback : source.getString(key, fallback); }
    private static double numberValue(NumericSource source, String key, double fallback) { return source == null ? fallback : source.getNumber(key, fallback); }
    private static double number(NumericSource source, String key, double fallback, double min, double max) {
        double value = numberValue(source, key, fallback);
        // For essence_step 5.0 the range 0.001..1.0 gives 1.0. For NaN the fallback 0.1 is
        // returned as is.
        return Double.isFinite(value) ? Math.max(min, Math.min(max, value)) : fallback;
    }
    /**
     * Matching ignores case after trimming, so " Normal " selects NORMAL. An unknown name throws
     * IllegalArgumentException and a null value throws NullPointerException; both are
     * RuntimeExceptions, so either case logs and falls back.
     */
    private static RollFallback parseFallback(String value) {
        try { return RollFallback.valueOf(value.trim().toUpperCase(Locale.ROOT)); }
        catch (RuntimeException ignored) {
            // The doubled quotes are MessageFormat escaping, which System.Logger applies to
            // parameterized messages, so the rejected value shows inside single quotes.
            LOG.log(System.Logger.Level.WARNING, "[CONFIG] unknown roll_fallback ''{0}''; using {1}",
                    value, DEFAULT_ROLL_FALLBACK);
            // Returns the constant directly rather than reparsing DEFAULT_ROLL_FALLBACK, so the
            // two must name the same choice.
            return RollFallback.COBBLEMON_NATIVE;
        }
    }
}
