// Stand-in for Fabric Loader's FabricLoader: the loaded mods with versions, the config folder and the environment, set by the host.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final EnvType environment;
    private final Map<String, String> mods;

    private FabricLoader(Path gameDir, EnvType environment, Map<String, String> mods) {
        this.gameDir = gameDir;
        this.environment = environment;
        this.mods = mods;
    }

    public static void init(Path gameDir, EnvType environment, Map<String, String> mods) { instance = new FabricLoader(gameDir, environment, mods); }

    /**
     * This is null until init has run, unlike Fabric Loader, whose instance is set by the loader
     * itself.
     */
    public static FabricLoader getInstance() { return instance; }

    public Path getConfigDir() { return gameDir.resolve("config"); }
    public EnvType getEnvironmentType() { return environment; }
    public boolean isDevelopmentEnvironment() { return Boolean.getBoolean("fabric.development"); }
    public boolean isModLoaded(String id) { return mods.containsKey(id); }

    public Optional<ModContainer> getModContainer(String id) {
        String version = mods.get(id);
        if (version == null) return Optional.empty();
        ModMetadata metadata = new ModMetadata() {
            public String getId() { return id; }
            public Version getVersion() { return () -> version; }
        };
        return Optional.of(() -> metadata);
    }
}
