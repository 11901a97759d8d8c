// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab whose entries come from its entry collector.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 title;
    private final Supplier<class_1799> icon;
    private final class_7914 entries;

    private class_1761(class_7913 builder) {
        this.title = builder.title;
        this.icon = builder.icon;
        this.entries = builder.entries;
    }

    public static class_7913 builder() { return new class_7913(); }

    public class_2561 method_7737() { return title; }
    public class_1799 method_7747() { return icon.get(); }

    /**
     * The entry collector runs afresh on each call with an empty context, and each entry becomes a
     * one-item stack, unlike Minecraft, which fills display stacks only when entries are updated.
     */
    public List<class_1799> method_47313() {
        List<class_1799> stacks = new ArrayList<>();
        entries.accept(new class_8128(), item -> stacks.add(new class_1799(item)));
        return stacks;
    }

    public static class class_7913 {
        private class_2561 title;
        private Supplier<class_1799> icon;
        private class_7914 entries = (context, output) -> {};

        public class_7913 method_47321(class_2561 title) { this.title = title; return this; }
        public class_7913 method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }
        public class_7913 method_47317(class_7914 entries) { this.entries = entries; return this; }
        public class_1761 method_47324() { return new class_1761(this); }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 context, class_7704 entries);
    }

    @FunctionalInterface
    public interface class_7704 {
        void method_45421(class_1935 item);
    }

    public record class_8128() {
    }
}
