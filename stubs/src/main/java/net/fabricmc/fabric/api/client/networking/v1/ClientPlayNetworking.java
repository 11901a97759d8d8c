// Stand-in for Fabric API's ClientPlayNetworking: sends a payload from the client to the server's side of the connection.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    public static void send(class_8710 payload) { standin.ServerSide.receive(payload); }
}
