/*
 * Contract for sending custom payloads to one player, all players, a given collection or the
 * server; only the collection send has a shared default, which FabricNetworkService's broadcast
 * delegates to.
 */
package net.galvalor.brecher_size_variations.platform;

import java.util.Collection;
import java.util.Objects;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import net.galvalor.brecher_size_variations.Constants;

/**
 * Sends custom payloads across the current logical side.
 */
public interface INetworkService {
    void sendToPlayer(class_3222 player, class_8710 payload);

    void sendToAllPlayers(MinecraftServer server, class_8710 payload);

    /**
     * Both arguments are checked before looping, so a null payload fails even for an empty
     * collection; null players are skipped, and a RuntimeException from one send is logged rather
     * than rethrown so the remaining players are still tried.
     */
    default void sendToPlayers(Collection<class_3222> players, class_8710 payload) {
        Objects.requireNonNull(players, "players");
        Objects.requireNonNull(payload, "payload");
        for (class_3222 player : players) {
            if (player == null) {
                continue;
            }
            try {
                sendToPlayer(player, payload);
            } catch (RuntimeException error) {
                Constants.LOG.warn("Failed to send payload {} to player {}",
                        payload.method_56479().comp_2242(), player.method_5667(), error);
            }
        }
    }

    void sendToServer(class_8710 payload);
}
