// Stand-in for Cobblemon's PlayerPartyStore: six party slots, empty ones null.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.List;

public class PlayerPartyStore {
    private final Pokemon[] slots = new Pokemon[6];

    /** Puts the Pokémon in the first free slot; returns that slot (0-based), or -1 when the party is full. */
    public int add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                return i;
            }
        }
        return -1;
    }

    public Pokemon get(int slot) { return slots[slot]; }

    public List<Pokemon> toGappyList() { return Arrays.asList(slots.clone()); }
}
