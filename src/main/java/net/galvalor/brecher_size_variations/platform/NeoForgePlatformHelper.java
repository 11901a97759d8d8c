/*
 * Answers the same platform questions on NeoForge through ModList, FMLEnvironment and FMLPaths, so
 * shared code can ask either loader the same way.
 */
package net.galvalor.brecher_size_variations.platform;

import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

public final class NeoForgePlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return !FMLEnvironment.production;
    }

    @Override
    public boolean isClient() {
        return FMLEnvironment.dist == Dist.CLIENT;
    }

    @Override
    public String getModVersion(String modId) {
        // Takes the version from the container's mod info. An unknown mod id gives "unknown", as
        // the Fabric helper does.
        return ModList.get().getModContainerById(modId)
                .map(container -> container.getModInfo().getVersion())
                .orElse("unknown");
    }

    @Override
    public Path getConfigDirectory() {
        return FMLPaths.CONFIGDIR.get();
    }
}
