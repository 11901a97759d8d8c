// Stand-in for NeoForge's ModConfigSpec: typed values defined by a builder, loaded from a TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import org.slf4j.LoggerFactory;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /**
     * Reads the TOML file and rewrites it when a value or comment was added or corrected; NeoForge
     * has no such method on the spec and loads configs through its config tracker instead.
     */
    public void load(Path file) {
        try {
            Path dir = file.toAbsolutePath().getParent();
            if (dir != null) Files.createDirectories(dir);
            boolean fresh = !Files.exists(file), changed = fresh;
            try (CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
                if (!fresh) cfg.load();
                for (ConfigValue<?> v : values) changed |= v.load(cfg, fresh);
                if (changed) cfg.save();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.removeLast(); return this; }
        public Builder comment(String text) { comment = text; return this; }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(path(key), take(), def));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String key, T def, Predicate<Object> validator) {
            return add(new ConfigValue<>(path(key), take(), def, o -> def.getClass().isInstance(o) && validator.test(o) ? (T) o : null));
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            String c = take();
            return add(new DoubleValue(path(key), (c == null ? "" : c + "\n") + "Range: " + min + " ~ " + max, def, min, max));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }

        private String path(String key) { return path.isEmpty() ? key : String.join(".", path) + "." + key; }
        private String take() { String c = comment; comment = null; return c; }
        private <V extends ConfigValue<?>> V add(V v) { values.add(v); return v; }
    }

    public static class ConfigValue<T> {
        private final String path, comment;
        private final T def;
        private final Function<Object, T> check; // the accepted value, or null when refused
        private volatile T value;
        private volatile boolean loaded;

        ConfigValue(String path, String comment, T def, Function<Object, T> check) {
            this.path = path; this.comment = comment; this.def = def; this.check = check;
        }

        public T get() {
            if (!loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        boolean load(CommentedFileConfig cfg, boolean fresh) {
            for (int i = path.indexOf('.'); i > 0; i = path.indexOf('.', i + 1)) {
                if (cfg.get(path.substring(0, i)) instanceof Object o && !(o instanceof Config)) cfg.remove(path.substring(0, i));
            }
            Object raw = cfg.get(path);
            T ok = raw == null ? null : check.apply(raw);
            boolean changed = ok == null || !ok.equals(raw);
            if (ok == null) {
                if (!fresh) LoggerFactory.getLogger("ModConfigSpec").warn("Config value {} was {}, reset to its default {}",
                        path, raw == null ? "missing" : "invalid (" + raw + ")", def);
                ok = def;
            }
            if (changed) cfg.set(path, ok);
            if (comment != null && !comment.equals(cfg.getComment(path))) { cfg.setComment(path, comment); changed = true; }
            value = ok;
            loaded = true;
            return changed;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean def) { super(path, comment, def, o -> o instanceof Boolean b ? b : null); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, double def, double min, double max) {
            super(path, comment, def, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? (Double) n.doubleValue() : null);
        }
    }
}
