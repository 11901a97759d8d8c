// Stand-in for FML's ModContainer: a loaded mod, its info and the configs it registered.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;
    private final List<ModConfig> configs = new ArrayList<>();

    /**
     * Built from an id and version, unlike FML's abstract ModContainer, which takes an IModInfo.
     */
    public ModContainer(String modId, String version) {
        this.info = new IModInfo() {
            public String getModId() { return modId; }
            public String getVersion() { return version; }
        };
    }

    public IModInfo getModInfo() { return info; }
    public List<ModConfig> getConfigs() { return configs; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) { configs.add(new ModConfig(type, spec, fileName)); }
}
