/*
 * Chosen when the chance check fails: a native-range roll, or exactly 1.0.
 */
package net.galvalor.brecher_size_variations.size;

public enum RollFallback {
    COBBLEMON_NATIVE,
    NORMAL
}
