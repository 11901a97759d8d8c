/*
 * Rolls and adjusts size scales using only the values passed in, so results are repeatable with a
 * scripted Randomness. Rolls map unit draws onto a range, and every produced scale is rounded to a
 * tenth of a percent from 1.0 and clamped to its bounds. Essence effects work the same way,
 * reporting whether the scale actually moved.
 */
package net.galvalor.brecher_size_variations.size;

/**
 * Pure size/essence arithmetic.
 */
public final class SizeService {
    private SizeService() {}

    @FunctionalInterface
    public interface Randomness {
        double nextDouble();
    }

    public record ResizeResult(boolean changed, float scale) {}

    /** Rolls a rounded scale within the range, averaging three draws when biased toward the average. */
    public static float roll(Randomness random, float min, float max, boolean biasTowardAverage) {
        // The mean of three uniform draws clusters near the middle of the range but still spans
        // all of it.
        int draws = biasTowardAverage ? 3 : 1;
        double unit = 0.0;
        for (int i = 0; i < draws; i++) {
            unit += clampUnit(random.nextDouble());
        }
        unit /= draws;
        return roundWithin((float) (min + (max - min) * unit), min, max);
    }

    public static float rollWithChance(Randomness random,
                                       double chance,
                                       RollFallback fallback,
                                       float configuredMin,
                                       float configuredMax,
                                       float nativeMin,
                                       float nativeMax,
                                       boolean biasTowardAverage) {
        // The chance is clamped to 0–1, and the draw stays below 1, so a chance of 1 always takes
        // the configured roll and 0 never does. This draw consumes one random value before any
        // roll.
        if (clampUnit(random.nextDouble()) < Math.max(0.0, Math.min(1.0, chance))) {
            return roll(random, configuredMin, configuredMax, biasTowardAverage);
        }
        // The native fallback is never biased toward the average.
        return fallback == RollFallback.NORMAL ? 1.0f : roll(random, nativeMin, nativeMax, false);
    }

    /** Rounds a scale to the nearest tenth of a percent of deviation from 1.0. */
    public static float roundIntrinsic(float value) {
        // For example, 1.23456 gives 23.456 percent, ×10 is 234.56, which rounds to 235, giving
        // 23.5 percent and a scale of 1.235.
        float deltaPercent = (value - 1.0f) * 100.0f;
        float roundedPercent = Math.round(deltaPercent * 10.0f) / 10.0f;
        return 1.0f + roundedPercent / 100.0f;
    }

    public static float roundWithin(float value, float min, float max) {
        return clamp(roundIntrinsic(value), min, max);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Applies one resolved essence flavour while enforcing live bounds and intrinsic rounding. */
    public static ResizeResult applyEssence(EssenceEffect effect, float current, float min, float max, float step) {
        // A shrink or growth already at its bound returns the current value unrounded and
        // unchanged.
        if ((effect == EssenceEffect.SHRINK && current <= min)
                || (effect == EssenceEffect.GROWTH && current >= max)) {
            return new ResizeResult(false, current);
        }

        float target = switch (effect) {
            case TINY -> min;
            case NORMAL -> 1.0f;
            case HUGE -> max;
            case SHRINK -> clamp(current - step, min, max);
            case GROWTH -> clamp(current + step, min, max);
        };

        target = roundWithin(target, min, max);
        // The 1e-5 tolerance keeps float noise from rounding from being reported as a change.
        return new ResizeResult(Math.abs(target - current) > 1.0e-5f, target);
    }

    private static double clampUnit(double value) {
        // NaN or infinite draws count as 0; the upper clamp keeps unit values strictly below 1.
        if (!Double.isFinite(value)) return 0.0;
        return Math.max(0.0, Math.min(Math.nextDown(1.0), value));
    }
}
