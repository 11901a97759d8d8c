/*
 * Shared startup and configuration wiring: a platform entry point first stores its flag, numeric
 * and string sources and an optional reloader in static fields, then calls init(). init() loads
 * SizeVariationsConfig from those sources, tries to apply the Cobblemon bounds and subscribes to
 * Cobblemon events. Shoulder-mount and ride attempts are cancelled, with a translated chat message
 * naming the Pokémon and the limit, when SizeGatePolicy.blocks reports the effective scale is over
 * the configured limit. Later reloads reuse the stored sources, so a setter called after init()
 * takes effect only on the next load.
 */
package net.galvalor.brecher_size_variations;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;

import kotlin.Unit;

import net.minecraft.class_2561;
import net.galvalor.brecher_size_variations.config.FlagSource;
import net.galvalor.brecher_size_variations.config.NumericSource;
import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.galvalor.brecher_size_variations.config.StringSource;
import net.galvalor.brecher_size_variations.platform.Services;
import net.galvalor.brecher_size_variations.size.CobblemonBounds;
import net.galvalor.brecher_size_variations.size.SizeGatePolicy;

public final class CommonInit {
    private CommonInit() {}

    /**
     * Set on the first init() so a second call reloads the config but does not subscribe the
     * listeners again, which would cancel each event and send its message twice.
     */
    private static boolean subscribed = false;
    private static FlagSource pendingFlagSource = null;
    private static NumericSource pendingNumericSource = null;
    private static StringSource pendingStringSource = null;
    private static Runnable pendingSourceReloader = null;

    public static void setFlagSource(FlagSource src) {
        pendingFlagSource = src;
    }
    public static void setNumericSource(NumericSource src) {
        pendingNumericSource = src;
    }
    public static void setStringSource(StringSource src) {
        pendingStringSource = src;
    }
    /**
     * Optional. reloadConfig() runs it first, so sources that hold a document read the file again.
     */
    public static void setSourceReloader(Runnable reloader) {
        pendingSourceReloader = reloader;
    }

    public static void init() {
        SizeVariationsConfig.load(pendingFlagSource, pendingNumericSource, pendingStringSource);
        CobblemonBounds.tryApplyConfiguredState();
        Constants.LOG.info("Initializing {} on {} (Cobblemon {})",
                Constants.MOD_NAME,
                Services.platform().getPlatformName(),
                Services.platform().getModVersion("cobblemon"));
        Services.network();
        if (subscribed) return;
        subscribed = true;
        // Applies the bounds unconditionally once Cobblemon reports it is initialised, covering a
        // startup where tryApplyConfiguredState() above came too soon.
        CobblemonEvents.COBBLEMON_INITIALISED.subscribe(Priority.NORMAL, unit -> {
            CobblemonBounds.applyConfiguredState();
            return Unit.INSTANCE;
        });
        CobblemonEvents.SHOULDER_MOUNT.subscribe(Priority.NORMAL, event -> {
            // The config fields are read when each event fires, not captured at subscription, so a
            // reload changes the gate without resubscribing.
            if (SizeGatePolicy.blocks(
                    SizeVariationsConfig.ENABLED,
                    SizeVariationsConfig.PREVENT_SHOULDER_ABOVE_ENABLED,
                    event.getPokemon().getEffectiveScale(),
                    SizeVariationsConfig.PREVENT_SHOULDER_ABOVE
            )) {
                event.cancel();
                event.getPlayer().method_43496(
                        class_2561.method_43469(
                                "message.brecher_size_variations.shoulder_too_large",
                                event.getPokemon().getDisplayName(true),
                                SizeVariationsConfig.PREVENT_SHOULDER_ABOVE));
            }
            return Unit.INSTANCE;
        });
        CobblemonEvents.RIDE_EVENT_PRE.subscribe(Priority.NORMAL, event -> {
            if (SizeGatePolicy.blocks(
                    SizeVariationsConfig.ENABLED,
                    SizeVariationsConfig.PREVENT_RIDING_ABOVE_ENABLED,
                    event.getPokemon().getPokemon().getEffectiveScale(),
                    SizeVariationsConfig.PREVENT_RIDING_ABOVE
            )) {
                event.cancel();
                event.getPlayer().method_43496(class_2561.method_43469(
                        "message.brecher_size_variations.ride_too_large",
                        event.getPokemon().getPokemon().getDisplayName(true),
                        SizeVariationsConfig.PREVENT_RIDING_ABOVE));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Re-reads from the same sources set before init(). With the Fabric lambdas, those hold the
     * document as last read from the file.
     */
    public static void refreshConfigFromSources() {
        SizeVariationsConfig.load(pendingFlagSource, pendingNumericSource, pendingStringSource);
        // NeoForge may load the config before Cobblemon has initialised; COBBLEMON_INITIALISED applies the bounds then.
        CobblemonBounds.tryApplyConfiguredState();
    }

    /**
     * Reads the config again through the source reloader and the sources, then reapplies bounds.
     */
    public static void reloadConfig() {
        // The reloader must run before load(); otherwise load() would read the document the
        // sources held before the file changed.
        if (pendingSourceReloader != null) pendingSourceReloader.run();
        SizeVariationsConfig.load(pendingFlagSource, pendingNumericSource, pendingStringSource);
        // Unlike init() and refreshConfigFromSources(), this calls applyConfiguredState() directly
        // rather than the try variant.
        CobblemonBounds.applyConfiguredState();
    }
}
