/*
 * Holds shared identifiers: the mod id, display name, a logger named after the display name, the
 * network protocol string, and id(), which builds a resource id in the mod's namespace.
 */
package net.galvalor.brecher_size_variations;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Constants {
    public static final String MOD_ID = "brecher_size_variations";
    public static final String MOD_NAME = "Brecher Size Variations";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
    public static final String NETWORK_PROTOCOL_VERSION = "1";

    private Constants() {}

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
