// Stand-in for Minecraft's TestContext (class_4516): assertions and completion of one game test.
package net.minecraft;

public class class_4516 {
    private final class_3218 world;
    private boolean complete;

    public class_4516(class_3218 world) { this.world = world; }

    public void method_46226(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    public class_3218 method_35943() { return world; }
    public void method_36036() { complete = true; }
    public boolean isComplete() { return complete; }
}
