/*
 * Reads Cobblemon's config, caching its intrinsic size min and max only when the config object
 * differs from the last one seen, then writes the effective bounds into ServerSettings. The
 * effective bounds come from SizeVariationsConfig's scale range while the mod is enabled, and from
 * the cached native range otherwise. The try variant reports false instead of failing while
 * Cobblemon's config is not yet available.
 */
package net.galvalor.brecher_size_variations.size;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.settings.ServerSettings;
import com.cobblemon.mod.common.config.CobblemonConfig;

import kotlin.UninitializedPropertyAccessException;

import net.galvalor.brecher_size_variations.Constants;
import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;

/**
 * Captures Cobblemon's native intrinsic size range and publishes the effective range to the server settings.
 */
public final class CobblemonBounds {
    private static CobblemonConfig capturedConfig;

    private CobblemonBounds() {}

    /**
     * These defaults are used until a config is captured; volatile lets getters outside the
     * synchronized method see later updates.
     */
    private static volatile float nativeMin = 0.95f;
    private static volatile float nativeMax = 1.05f;

    public static synchronized void applyConfiguredState() {
        CobblemonConfig config = Cobblemon.INSTANCE.getConfig();
        // The check is by identity, so a reload that replaces the config object is recaptured,
        // while the same object is never reread.
        if (config != capturedConfig) {
            nativeMin = config.getPokemonIntrinsicSizeMin();
            nativeMax = config.getPokemonIntrinsicSizeMax();
            capturedConfig = config;
            Constants.LOG.info("Captured Cobblemon intrinsic size range {}-{}", nativeMin, nativeMax);
        }

        ServerSettings.INSTANCE.setPokemonIntrinsicSizeMin(effectiveMin());
        ServerSettings.INSTANCE.setPokemonIntrinsicSizeMax(effectiveMax());
    }

    public static boolean tryApplyConfiguredState() {
        try {
            applyConfiguredState();
            return true;
        } catch (UninitializedPropertyAccessException notReadyYet) {
            return false;
        }
    }

    public static float nativeMin() {
        return nativeMin;
    }

    public static float nativeMax() {
        return nativeMax;
    }

    public static float effectiveMin() {
        return SizeVariationsConfig.ENABLED ? SizeVariationsConfig.SCALE_MIN : nativeMin;
    }

    public static float effectiveMax() {
        return SizeVariationsConfig.ENABLED ? SizeVariationsConfig.SCALE_MAX : nativeMax;
    }
}
