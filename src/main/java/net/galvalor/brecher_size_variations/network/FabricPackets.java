package net.galvalor.brecher_size_variations.network;

/**
 * Fabric entry point for custom payload registration.
 */
public final class FabricPackets {
    /**
     * Holds static entry points only and is never instantiated.
     */
    private FabricPackets() {
    }

    public static void registerPayloads() {
    }

    public static void registerServerReceivers() {
    }

    public static void registerClientReceivers() {
    }
}
