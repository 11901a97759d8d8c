// Stand-in for Cobblemon's PokemonEntity: a sent-out Pokémon with its owner; item use, shoulder-mounting and riding go through it.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.ShoulderMountEvent;
import com.cobblemon.mod.common.api.events.riding.RidePokemonEvent;
import com.cobblemon.mod.common.api.interaction.PokemonEntityInteraction;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

public class PokemonEntity {
    private final Pokemon pokemon;
    private final class_3222 owner;
    public boolean busy;
    public int dimensionUpdates;

    public PokemonEntity(Pokemon pokemon, class_3222 owner) {
        this.pokemon = pokemon;
        this.owner = owner;
    }

    public Pokemon getPokemon() { return pokemon; }
    public boolean isBusy() { return busy; }
    public void method_18382() { dimensionUpdates++; }

    /** A player uses a stack on this entity: an interaction item runs when it accepts the player's ownership, and its sound plays on success. */
    public boolean interact(class_3222 player, class_1799 stack) {
        if (!(stack.method_7909() instanceof PokemonEntityInteraction item)) return false;
        PokemonEntityInteraction.Ownership ownership = owner == null ? PokemonEntityInteraction.Ownership.WILD
                : owner == player ? PokemonEntityInteraction.Ownership.OWNER : PokemonEntityInteraction.Ownership.OWNED_ANOTHER;
        if (!item.getAccepted().contains(ownership)) return false;
        if (!item.processInteraction(player, this, stack)) return false;
        player.playSound(item.getSound());
        return true;
    }

    public boolean tryMountingShoulder(class_3222 player) {
        ShoulderMountEvent event = new ShoulderMountEvent(player, pokemon);
        CobblemonEvents.SHOULDER_MOUNT.emit(event);
        return !event.isCanceled();
    }

    public boolean ride(class_3222 player) {
        RidePokemonEvent.Pre event = new RidePokemonEvent.Pre(player, this);
        CobblemonEvents.RIDE_EVENT_PRE.emit(event);
        return !event.isCanceled();
    }
}
