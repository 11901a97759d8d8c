// Stand-in for Cobblemon's RidePokemonEvent.Pre: a player about to ride a Pokémon entity.
package com.cobblemon.mod.common.api.events.riding;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_3222;

public final class RidePokemonEvent {
    private RidePokemonEvent() {}

    public static class Pre extends Cancelable {
        private final class_3222 player;
        private final PokemonEntity pokemon;

        public Pre(class_3222 player, PokemonEntity pokemon) {
            this.player = player;
            this.pokemon = pokemon;
        }

        public class_3222 getPlayer() { return player; }
        public PokemonEntity getPokemon() { return pokemon; }
    }
}
