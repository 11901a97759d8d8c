// Stand-in for NeoForge's DeferredHolder: a registry entry that resolves once its registry event has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.class_2960;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    final class_2960 id;
    private T value;

    DeferredHolder(class_2960 id) { this.id = id; }

    void bind(T value) { this.value = value; }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Trying to access unbound value: " + id);
        return value;
    }
}
