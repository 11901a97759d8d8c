// Stand-in for Minecraft's MutableText (class_5250): a translation key with arguments, or a literal.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public record class_5250(String key, String literal, List<Object> args) implements class_2561 {
    private static Map<String, String> lang;

    @Override
    public String getString() {
        if (literal != null) return literal;
        String template = lang().getOrDefault(key, key);
        Object[] rendered = args.stream().map(a -> a instanceof class_2561 t ? t.getString() : String.valueOf(a)).toArray();
        try {
            // String.format accepts specifiers beyond %s and %n$s, while Minecraft's translation
            // parser supports only those and %%.
            return String.format(Locale.ROOT, template, rendered);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    @Override
    public String toString() { return getString(); }

    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            for (String path : standin.Classpath.find("assets/[^/]+/lang/en_us\\.json")) {
                try (var reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(path), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                } catch (Exception e) {
                    throw new IllegalStateException("cannot read " + path, e);
                }
            }
        }
        return lang;
    }
}
