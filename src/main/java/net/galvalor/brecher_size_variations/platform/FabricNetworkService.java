/*
 * Fabric implementation of INetworkService: sends to one player go through ServerPlayNetworking,
 * broadcasts reuse the interface's per-player loop, and client-to-server sends go through
 * ClientPlayNetworking behind a nested class.
 */
package net.galvalor.brecher_size_variations.platform;

import java.util.Objects;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class FabricNetworkService implements INetworkService {

    @Override
    public void sendToPlayer(class_3222 player, class_8710 payload) {
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(payload, "payload");
        // Returns silently, without sending, when the player's field_13987.method_48106() check is
        // false.
        if (!player.field_13987.method_48106()) {
            return;
        }
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public void sendToAllPlayers(MinecraftServer server, class_8710 payload) {
        Objects.requireNonNull(server, "server");
        sendToPlayers(server.method_3760().method_14571(), payload);
    }

    @Override
    public void sendToServer(class_8710 payload) {
        ClientSend.send(Objects.requireNonNull(payload, "payload"));
    }

    /**
     * ClientPlayNetworking is referenced only here, so the JVM loads it only when sendToServer
     * first runs.
     */
    private static final class ClientSend {
        static void send(class_8710 payload) {
            ClientPlayNetworking.send(payload);
        }
    }
}
