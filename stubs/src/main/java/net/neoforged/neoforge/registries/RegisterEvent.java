// Stand-in for NeoForge's RegisterEvent: posted on the mod bus once per registry.
package net.neoforged.neoforge.registries;

import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final class_5321<?> key;
    private final class_2378<?> registry;

    public RegisterEvent(class_5321<?> key, class_2378<?> registry) {
        this.key = key;
        this.registry = registry;
    }

    public class_5321<?> getRegistryKey() { return key; }
    public class_2378<?> getRegistry() { return registry; }
}
