// Stand-in for Minecraft's RegistryKeys (class_7924): keys of the item, sound event and item group registries.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = new class_5321<>(class_2960.method_60655("minecraft", "item"));
    public static final class_5321<class_2378<class_3414>> field_41225 = new class_5321<>(class_2960.method_60655("minecraft", "sound_event"));
    public static final class_5321<class_2378<class_1761>> field_44688 = new class_5321<>(class_2960.method_60655("minecraft", "item_group"));

    private class_7924() {}
}
