// Part of the stand-in host: plays NeoForge/FML (neoforge.mods.toml, annotation scan, mod bus, registry and config events, game bus).
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileWatcher;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_6302;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

final class NeoForgeHost implements Host {
    private static final String METADATA = "META-INF/neoforge.mods.toml";
    private final List<String> gameTestHolders = new ArrayList<>();

    @Override
    public void load(MinecraftServer server, Path gameDir, boolean client) throws Exception {
        Config mod;
        try (var reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(METADATA), StandardCharsets.UTF_8)) {
            mod = new TomlParser().parse(reader).<List<Config>>get("mods").getFirst();
        }
        String modId = mod.get("modId");
        FMLPaths.setup(gameDir);
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        Map<String, ModContainer> mods = new HashMap<>();
        ModContainer container = new ModContainer(modId, mod.get("version"));
        mods.put(modId, container);
        // Minecraft and NeoForge are listed with fixed versions, not read from a running game as
        // in FML.
        mods.put("minecraft", new ModContainer("minecraft", "1.21.1"));
        mods.put("neoforge", new ModContainer("neoforge", "21.1.77"));
        mods.put("cobblemon", new ModContainer("cobblemon", Cobblemon.VERSION));
        ModList.init(mods);

        // The mod's classes are read with ASM, without loading them, to find its annotated classes.
        String modClass = null;
        List<String[]> subscribers = new ArrayList<>();
        for (String path : modClasses()) {
            ClassNode node = new ClassNode();
            try (var in = ClassLoader.getSystemResourceAsStream(path)) {
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            if (node.visibleAnnotations == null) continue;
            for (AnnotationNode annotation : node.visibleAnnotations) {
                String name = node.name.replace('/', '.');
                switch (annotation.desc) {
                    case "Lnet/neoforged/fml/common/Mod;" -> { if (modId.equals(value(annotation, "value"))) modClass = name; }
                    case "Lnet/neoforged/fml/common/EventBusSubscriber;" -> subscribers.add(new String[]{name,
                            String.valueOf(value(annotation, "value")), String.valueOf(value(annotation, "bus"))});
                    case "Lnet/neoforged/neoforge/gametest/GameTestHolder;" -> gameTestHolders.add(name);
                    default -> { }
                }
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);

        IEventBus modBus = BusBuilder.builder().build();
        // Only a constructor taking exactly an IEventBus and a ModContainer is found; FML also
        // accepts mod constructors with other combinations of these and Dist, or none.
        Class.forName(modClass).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        String dist = FMLEnvironment.dist.name();
        for (String[] subscriber : subscribers) {
            if (!subscriber[1].equals("null") && !subscriber[1].contains(dist)) continue;
            (subscriber[2].contains("MOD") ? modBus : NeoForge.EVENT_BUS).register(Class.forName(subscriber[0]));
        }
        // Only these three registries get a RegisterEvent, in this fixed order; NeoForge posts one
        // for every registry.
        modBus.post(new RegisterEvent(class_7923.field_41172.key(), class_7923.field_41172));
        modBus.post(new RegisterEvent(class_7923.field_41178.key(), class_7923.field_41178));
        modBus.post(new RegisterEvent(class_7923.field_44687.key(), class_7923.field_44687));
        for (ModConfig config : container.getConfigs()) {
            Path file = FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
            config.getSpec().load(file);
            modBus.post(new ModConfigEvent.Loading(config));
            // As NeoForge does, a later change to the file is read back into the spec's values.
            FileWatcher.defaultInstance().addWatch(file, () -> config.getSpec().load(file));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        if (client) modBus.post(new FMLClientSetupEvent());
    }

    @Override
    public void serverStarting(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommandDispatcher()));
        server.tickListeners.add(s -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(s)));
    }

    @Override
    public List<GameTest> gameTests() throws ReflectiveOperationException {
        List<GameTest> tests = new ArrayList<>();
        // The holder's namespace value is not read, so every holder's tests are listed; NeoForge
        // can limit registration to enabled namespaces.
        for (String holderName : gameTestHolders) {
            Class<?> holder = Class.forName(holderName);
            var prefix = holder.getAnnotation(net.neoforged.neoforge.gametest.PrefixGameTestTemplate.class);
            Object instance = holder.getDeclaredConstructor().newInstance();
            for (Method method : holder.getMethods()) {
                class_6302 test = method.getAnnotation(class_6302.class);
                if (test == null) continue;
                String template = (prefix == null || prefix.value() ? holder.getSimpleName().toLowerCase() + "." : "") + test.method_35936();
                // The batch name is dropped, so tests are not grouped by batch as Minecraft's test
                // runner does.
                tests.add(new GameTest(instance, method, method.getName(), template, test.method_35932()));
            }
        }
        return tests;
    }

    /** The class files of the class path entry that holds the mod's metadata. */
    private static List<String> modClasses() {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            List<String> files = Classpath.list(Path.of(entry));
            if (files.contains(METADATA)) return files.stream().filter(f -> f.endsWith(".class")).toList();
        }
        throw new IllegalStateException("No " + METADATA + " on the class path");
    }

    private static Object value(AnnotationNode annotation, String key) {
        if (annotation.values == null) return null;
        for (int i = 0; i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(key)) {
                Object value = annotation.values.get(i + 1);
                if (value instanceof List<?> list) return list.stream().map(v -> ((String[]) v)[1]).toList().toString();
                return value instanceof String[] e ? e[1] : value instanceof Type t ? t.getClassName() : value;
            }
        }
        return null;
    }
}
