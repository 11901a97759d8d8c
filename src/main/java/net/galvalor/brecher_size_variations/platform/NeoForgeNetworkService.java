package net.galvalor.brecher_size_variations.platform;

import java.util.Objects;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NeoForgeNetworkService implements INetworkService {

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Null arguments fail at once, with the parameter name as the message.
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(payload, "payload");
        // A connection that has stopped accepting messages is skipped silently, without an error.
        if (!player.connection.isAcceptingMessages()) {
            return;
        }
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendToAllPlayers(MinecraftServer server, CustomPacketPayload payload) {
        Objects.requireNonNull(server, "server");
        sendToPlayers(server.getPlayerList().getPlayers(), payload);
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(Objects.requireNonNull(payload, "payload"));
    }
}
