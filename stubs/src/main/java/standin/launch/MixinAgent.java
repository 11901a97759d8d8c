// Stand-in for the loader's launcher part: boots the real Mixin library and applies the mod's mixin configs.
package standin.launch;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/google/", "standin/launch/"};

    public static void premain(String args, Instrumentation inst) {
        try {
            start(inst);
        } catch (Throwable t) {
            fail("Mixin failed to start", t);
        }
    }

    private static void start(Instrumentation inst) throws Exception {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        Set<String> configs = new LinkedHashSet<>();
        for (URL url : Collections.list(cl.getResources("fabric.mod.json"))) {
            try (Reader r = reader(url)) {
                JsonElement mixins = JsonParser.parseReader(r).getAsJsonObject().get("mixins");
                // Fabric entries given as objects may carry an environment field, but here every
                // entry's config is added whatever its environment, so client-only configs are
                // applied too.
                if (mixins != null) for (JsonElement e : mixins.getAsJsonArray())
                    configs.add(e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("config").getAsString());
            }
        }
        for (URL url : Collections.list(cl.getResources("META-INF/neoforge.mods.toml"))) {
            try (Reader r = reader(url)) {
                List<Config> mixins = new TomlParser().parse(r).get("mixins");
                if (mixins != null) for (Config c : mixins) configs.add(c.get("config"));
            }
        }
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", StandinMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : configs) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // The side is always SERVER here, even when the server is started with client, whereas a
        // real loader sets it from the running environment.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        IMixinTransformer transformer = ((StandinMixinService) MixinService.getService()).createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || redefined != null || name == null) return null;
                for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    fail("Mixin failed to transform " + name, t);
                    return null;
                }
            }
        });
    }

    private static void fail(String what, Throwable t) {
        System.err.println(what + ": " + t);
        t.printStackTrace();
        System.err.flush();
        System.exit(1);
    }

    private static Reader reader(URL url) throws Exception {
        return new InputStreamReader(url.openStream(), StandardCharsets.UTF_8);
    }
}
