// Stand-in for Fabric API's ServerPlayNetworking: sends a payload down a player's connection.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static void send(class_3222 player, class_8710 payload) {
        player.field_13987.deliver(payload, "payload " + payload.method_56479().comp_2242());
    }
}
