// Part of the stand-in host: what a mod loader does for the stand-in server (load the mod, post its events, list its game tests).
package standin;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;

interface Host {
    record GameTest(Object instance, Method method, String name, String template, int tickLimit) {}

    /** Loads the mod through its metadata: entry points or constructor, registries, configs, setup events. */
    void load(MinecraftServer server, Path gameDir, boolean client) throws Exception;

    /** At server start: command registration, and the tick listener. */
    void serverStarting(MinecraftServer server);

    List<GameTest> gameTests() throws ReflectiveOperationException;
}
