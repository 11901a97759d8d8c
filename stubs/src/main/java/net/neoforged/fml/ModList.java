// Stand-in for FML's ModList: the loaded mods, set by the host.
package net.neoforged.fml;

import java.util.Map;
import java.util.Optional;

public final class ModList {
    private static ModList instance;

    private final Map<String, ModContainer> mods;

    private ModList(Map<String, ModContainer> mods) { this.mods = mods; }

    public static void init(Map<String, ModContainer> mods) { instance = new ModList(mods); }

    public static ModList get() { return instance; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }
}
