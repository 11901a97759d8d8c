// Stand-in for NeoForge's DeferredRegister: entries registered into their registry when its RegisterEvent is posted.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(class_5321<? extends class_2378<T>> key, String namespace) {
        this.key = key;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(class_5321<? extends class_2378<T>> key, String namespace) { return new DeferredRegister<>(key, namespace); }

    public static Items createItems(String namespace) { return new Items(namespace); }

    /**
     * Duplicate names are not rejected here, since each call makes a new holder as its map key;
     * NeoForge throws IllegalArgumentException for a duplicate registration.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(class_2960.method_60655(namespace, name));
        entries.put(holder, supplier);
        return holder;
    }

    public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, this::onRegister); }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(key)) return;
        class_2378<T> registry = (class_2378<T>) event.getRegistry();
        entries.forEach((holder, supplier) -> {
            T value = supplier.get();
            class_2378.method_10230(registry, holder.id, value);
            ((DeferredHolder<T, T>) holder).bind(value);
        });
    }

    public static class Items extends DeferredRegister<class_1792> {
        protected Items(String namespace) { super(class_7924.field_41197, namespace); }
    }
}
