package net.galvalor.brecher_size_variations.config;

/** Adapter over one loader's numeric configuration reader. */
@FunctionalInterface
public interface NumericSource {
    /**
     * The result may be NaN or infinite. Callers replace such values with the default.
     */
    double getNumber(String key, double defaultValue);
}
