package net.galvalor.brecher_size_variations.config;

/** String counterpart to the loader-neutral numeric and boolean sources. */
@FunctionalInterface
public interface StringSource { String getString(String key, String fallback); }
