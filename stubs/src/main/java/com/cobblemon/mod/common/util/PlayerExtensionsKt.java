// Stand-in for Cobblemon's player extensions: each player's party store.
package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public final class PlayerExtensionsKt {
    private static final Map<UUID, PlayerPartyStore> PARTIES = new HashMap<>();

    private PlayerExtensionsKt() {}

    /**
     * Parties live only in this in-memory map, not in Cobblemon's saved storage.
     */
    public static PlayerPartyStore party(class_3222 player) {
        return PARTIES.computeIfAbsent(player.method_5667(), uuid -> new PlayerPartyStore());
    }
}
