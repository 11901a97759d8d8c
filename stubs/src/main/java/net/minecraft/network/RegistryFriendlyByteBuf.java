// Stand-in for Minecraft's registry-aware packet buffer; Cobblemon's packets are encoded into it.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    private final ByteBuffer buffer = ByteBuffer.allocate(256);

    public RegistryFriendlyByteBuf writeFloat(float value) { buffer.putFloat(value); return this; }

    public float readFloat() { return buffer.getFloat(); }

    public RegistryFriendlyByteBuf flip() { buffer.flip(); return this; }
}
