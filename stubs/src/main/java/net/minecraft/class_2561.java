// Stand-in for Minecraft's Text (class_2561): translatable and literal texts, rendered with the lang files.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43469(String key, Object... args) { return new class_5250(key, null, java.util.List.of(args)); }

    static class_5250 method_43471(String key) { return new class_5250(key, null, java.util.List.of()); }

    static class_5250 method_43470(String literal) { return new class_5250(null, literal, java.util.List.of()); }

    String getString();
}
