package net.galvalor.brecher_size_variations.config;

/** Adapter over one loader's boolean configuration reader. */
@FunctionalInterface
public interface FlagSource {
    /**
     * Callers pass the shipped default. The boolean result is used as read, with no further check.
     */
    boolean getBool(String key, boolean defaultValue);
}
