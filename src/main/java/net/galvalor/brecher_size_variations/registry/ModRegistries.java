/*
 * Holds write-once suppliers for the essence items, the size_changed sound and the essences tab,
 * which loader registration code fills in and common code reads; essence maps an EssenceEffect to
 * its item holder.
 */
package net.galvalor.brecher_size_variations.registry;

import java.util.function.Supplier;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_3414;
import net.galvalor.brecher_size_variations.size.EssenceEffect;

/**
 * Loader-agnostic registry holders. Each loader's registration code populates these
 * suppliers during its registration phase.
 */
public final class ModRegistries {
    private ModRegistries() {
    }

    public static final Holder<class_1792> TINY_ESSENCE = new Holder<>("tiny_essence");
    public static final Holder<class_1792> NORMAL_ESSENCE = new Holder<>("normal_essence");
    public static final Holder<class_1792> HUGE_ESSENCE = new Holder<>("huge_essence");
    public static final Holder<class_1792> SHRINK_ESSENCE = new Holder<>("shrink_essence");
    public static final Holder<class_1792> GROWTH_ESSENCE = new Holder<>("growth_essence");

    public static final Holder<class_3414> SIZE_CHANGED = new Holder<>("size_changed");

    public static final Holder<class_1761> ESSENCES_TAB = new Holder<>("essences");

    public static Holder<class_1792> essence(EssenceEffect effect) {
        // A switch expression over an enum with no default must cover every constant, so adding an
        // EssenceEffect constant breaks compilation until a case is added here.
        return switch (effect) {
            case TINY -> TINY_ESSENCE;
            case NORMAL -> NORMAL_ESSENCE;
            case HUGE -> HUGE_ESSENCE;
            case SHRINK -> SHRINK_ESSENCE;
            case GROWTH -> GROWTH_ESSENCE;
        };
    }

    public static final class Holder<T> {
        private final String name;
        /**
         * Volatile so a supplier set on the registration thread is seen by readers on other
         * threads.
         */
        private volatile Supplier<T> supplier;

        public Holder(String name) {
            this.name = name;
        }

        public void set(Supplier<T> s) {
            // A second set throws instead of replacing the supplier, so a holder's value never
            // changes once published.
            if (this.supplier != null) {
                throw new IllegalStateException("Holder " + name + " already set");
            }
            this.supplier = s;
        }

        public T get() {
            Supplier<T> s = this.supplier;
            // Reading before the loader's registration has run fails here instead of returning
            // null.
            if (s == null) {
                throw new IllegalStateException("Holder " + name + " accessed before initialization");
            }
            return s.get();
        }
    }
}
