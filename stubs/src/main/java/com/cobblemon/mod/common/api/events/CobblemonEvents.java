// Stand-in for Cobblemon's CobblemonEvents: the three events the mod listens to.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokemon.ShoulderMountEvent;
import com.cobblemon.mod.common.api.events.riding.RidePokemonEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

import kotlin.Unit;

/**
 * Only three events are declared here, while Cobblemon's CobblemonEvents holds many more
 * observables.
 */
public final class CobblemonEvents {
    public static final EventObservable<Unit> COBBLEMON_INITIALISED = new EventObservable<>();
    public static final EventObservable<ShoulderMountEvent> SHOULDER_MOUNT = new EventObservable<>();
    public static final EventObservable<RidePokemonEvent.Pre> RIDE_EVENT_PRE = new EventObservable<>();

    private CobblemonEvents() {}
}
