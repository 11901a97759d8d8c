package net.galvalor.brecher_size_variations.size;

/**
 * Decides whether a scale exceeds the gate's maximum while the mod and the gate are enabled.
 */
public final class SizeGatePolicy {
    private SizeGatePolicy() {}

    /**
     * A scale equal to the maximum passes; either switch off means nothing is blocked.
     */
    public static boolean blocks(boolean modEnabled, boolean gateEnabled, float effectiveScale, float maximumScale) {
        return modEnabled && gateEnabled && effectiveScale > maximumScale;
    }
}
