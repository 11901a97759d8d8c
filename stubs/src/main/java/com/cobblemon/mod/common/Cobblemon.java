// Stand-in for Cobblemon's main object: its config (readable once Cobblemon has initialised) and the server settings packet.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.config.CobblemonConfig;
import com.cobblemon.mod.common.net.messages.client.settings.ServerSettingsPacket;

import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;

import net.minecraft.class_3222;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    public static final String VERSION = "1.6.1";

    private CobblemonConfig config;

    private Cobblemon() {}

    public CobblemonConfig getConfig() {
        if (config == null) throw new UninitializedPropertyAccessException("lateinit property config has not been initialized");
        return config;
    }

    public void setConfig(CobblemonConfig config) { this.config = config; }

    /** Called by the host once mods have initialised: the config becomes readable, then COBBLEMON_INITIALISED fires. */
    public void initialize() {
        config = new CobblemonConfig();
        CobblemonEvents.COBBLEMON_INITIALISED.emit(Unit.INSTANCE);
    }

    public void sendServerSettingsPacketToPlayer(class_3222 player) { new ServerSettingsPacket().sendToPlayer(player); }
}
