// Stand-in for Minecraft's Items (class_1802): the vanilla items the mod and its tests name.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8545 = register("shulker_box", 1);
    public static final class_1792 field_20391 = register("stone", 64);

    private class_1802() {}

    private static class_1792 register(String path, int maxCount) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path),
                new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }
}
