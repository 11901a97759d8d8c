/*
 * Sends custom payloads through NeoForge's PacketDistributor on behalf of common code. A
 * single-player send rejects null arguments and is skipped when the player's field_13987 check
 * fails. A broadcast passes the server's player list to sendToPlayers.
 */
package net.galvalor.brecher_size_variations.platform;

import java.util.Objects;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NeoForgeNetworkService implements INetworkService {

    @Override
    public void sendToPlayer(class_3222 player, class_8710 payload) {
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(payload, "payload");
        // Returns quietly rather than throwing, so callers need no check of their own.
        if (!player.field_13987.method_48106()) {
            return;
        }
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendToAllPlayers(MinecraftServer server, class_8710 payload) {
        Objects.requireNonNull(server, "server");
        sendToPlayers(server.method_3760().method_14571(), payload);
    }

    @Override
    public void sendToServer(class_8710 payload) {
        PacketDistributor.sendToServer(Objects.requireNonNull(payload, "payload"));
    }
}
