/*
 * Obtains the payload registrar for Constants.NETWORK_PROTOCOL_VERSION when NeoForge fires the
 * payload registration event on the mod bus.
 */
package net.galvalor.brecher_size_variations.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.galvalor.brecher_size_variations.Constants;

/** Payload registration on the mod bus. */
public final class NeoForgePackets {

    private NeoForgePackets() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar(Constants.NETWORK_PROTOCOL_VERSION);
    }
}
