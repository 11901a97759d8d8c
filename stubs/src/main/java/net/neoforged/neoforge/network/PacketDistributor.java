// Stand-in for NeoForge's PacketDistributor: sends payloads to a player's connection or to the server.
package net.neoforged.neoforge.network;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(class_3222 player, class_8710 payload, class_8710... payloads) {
        player.field_13987.deliver(payload, "payload " + payload.method_56479().comp_2242());
        for (class_8710 more : payloads) sendToPlayer(player, more);
    }

    public static void sendToServer(class_8710 payload, class_8710... payloads) {
        standin.ServerSide.receive(payload);
        for (class_8710 more : payloads) standin.ServerSide.receive(more);
    }
}
