// Stand-in for Cobblemon's ServerSettingsPacket: encodes the config's size bounds; the player's client decodes them.
package com.cobblemon.mod.common.net.messages.client.settings;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.config.CobblemonConfig;

import net.minecraft.class_3222;
import net.minecraft.network.RegistryFriendlyByteBuf;

public class ServerSettingsPacket {
    private float pokemonIntrinsicSizeMin;
    private float pokemonIntrinsicSizeMax;

    public void encode(RegistryFriendlyByteBuf buffer) {
        CobblemonConfig config = Cobblemon.INSTANCE.getConfig();
        buffer.writeFloat(config.getPokemonIntrinsicSizeMin());
        buffer.writeFloat(config.getPokemonIntrinsicSizeMax());
    }

    public static ServerSettingsPacket decode(RegistryFriendlyByteBuf buffer) {
        ServerSettingsPacket packet = new ServerSettingsPacket();
        packet.pokemonIntrinsicSizeMin = buffer.readFloat();
        packet.pokemonIntrinsicSizeMax = buffer.readFloat();
        return packet;
    }

    public float getPokemonIntrinsicSizeMin() { return pokemonIntrinsicSizeMin; }
    public float getPokemonIntrinsicSizeMax() { return pokemonIntrinsicSizeMax; }

    /**
     * Round-trips the packet through a local buffer and hands the decoded copy to the player's
     * connection, instead of sending it over the network as Cobblemon does.
     */
    public void sendToPlayer(class_3222 player) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        encode(buffer);
        ServerSettingsPacket received = decode(buffer.flip());
        player.field_13987.deliver(received, "server settings: Pokémon size bounds "
                + received.pokemonIntrinsicSizeMin + " to " + received.pokemonIntrinsicSizeMax);
    }
}
