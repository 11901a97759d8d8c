// Stand-in for Minecraft's DataComponentTypes (class_9334): custom name and container contents.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9288> field_49622 = new class_9331<>("container");

    private class_9334() {}
}
