// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /**
     * Emptiness rests on a null item, as this stub has no air item; Minecraft checks for air.
     */
    public boolean method_7960() { return this == field_8037 || item == null || count <= 0; }
    public class_1792 method_7909() { return item; }
    public int method_7947() { return count; }
    public boolean method_31574(class_1792 other) { return !method_7960() && item == other; }

    public class_1799 method_7972() { return method_7960() ? field_8037 : method_60503(item); }

    public class_1799 method_60503(class_1935 other) {
        class_1799 copy = new class_1799(other, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) { return (T) components.get(type); }

    public <T> void method_57379(class_9331<T> type, T value) { components.put(type, value); }

    public void method_57008(int amount, class_3222 entity) {
        if (entity == null || !entity.method_56992()) count -= amount;
    }

    @Override
    public String toString() {
        if (method_7960()) return "empty";
        class_2561 name = method_57824(class_9334.field_49631);
        return item + " x" + count + (name == null ? "" : " \"" + name.getString() + "\"");
    }
}
