/*
 * Tiny, normal and huge set fixed targets; shrink and growth step.
 */
package net.galvalor.brecher_size_variations.size;

public enum EssenceEffect {
    TINY, NORMAL, HUGE, SHRINK, GROWTH
}
