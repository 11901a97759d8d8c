// Part of the stand-in host: plays Fabric Loader and Fabric API (fabric.mod.json, entry points, command and tick events).
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2170;
import net.minecraft.class_6302;
import net.minecraft.server.MinecraftServer;

final class FabricHost implements Host {
    private JsonObject metadata;

    @Override
    public void load(MinecraftServer server, Path gameDir, boolean client) throws Exception {
        try (var reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            metadata = JsonParser.parseReader(reader).getAsJsonObject();
        }
        FabricLoader.init(gameDir, client ? EnvType.CLIENT : EnvType.SERVER, Map.of("minecraft", "1.21.1",
                "fabricloader", "0.16.9", "cobblemon", Cobblemon.VERSION, metadata.get("id").getAsString(), metadata.get("version").getAsString()));
        for (Object entrypoint : entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
        if (client) for (Object entrypoint : entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
    }

    @Override
    public void serverStarting(MinecraftServer server) {
        // The registry access argument is null here, while Fabric API passes a real
        // CommandRegistryAccess to command callbacks.
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommandDispatcher(), null, class_2170.class_5364.field_25421);
        server.tickListeners.add(s -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(s));
    }

    @Override
    public List<GameTest> gameTests() throws ReflectiveOperationException {
        List<GameTest> tests = new ArrayList<>();
        for (Object instance : entrypoints("fabric-gametest")) {
            for (Method method : instance.getClass().getMethods()) {
                class_6302 test = method.getAnnotation(class_6302.class);
                if (test != null) tests.add(new GameTest(instance, method, method.getName(), test.method_35936(), test.method_35932()));
            }
        }
        return tests;
    }

    private List<Object> entrypoints(String kind) throws ReflectiveOperationException {
        List<Object> result = new ArrayList<>();
        JsonElement names = metadata.getAsJsonObject("entrypoints").get(kind);
        if (names != null) {
            for (JsonElement name : names.getAsJsonArray()) {
                // Only plain class names with a no-argument constructor are handled; Fabric Loader
                // also accepts entry points given as objects with a value and a language adapter.
                result.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return result;
    }
}
