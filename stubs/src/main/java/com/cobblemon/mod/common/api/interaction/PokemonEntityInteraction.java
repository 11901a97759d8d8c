// Stand-in for Cobblemon's PokemonEntityInteraction: an item used on a Pokémon entity by an accepted kind of player.
package com.cobblemon.mod.common.api.interaction;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3414;

public interface PokemonEntityInteraction {
    enum Ownership { OWNER, OWNED_ANOTHER, WILD }

    Set<Ownership> getAccepted();

    class_3414 getSound();

    boolean processInteraction(class_3222 player, PokemonEntity entity, class_1799 stack);
}
