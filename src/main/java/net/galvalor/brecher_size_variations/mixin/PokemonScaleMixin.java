/*
 * Runs at the start of Cobblemon's Pokemon.initializeScale to replace the usual size roll. It
 * first applies the configured CobblemonBounds state, which happens in every case. If the mod is
 * enabled and the Pokémon is not alpha, it rolls a scale with SizeService.rollWithChance, stores
 * it and cancels the original method. Otherwise the original initializer runs as usual.
 */
package net.galvalor.brecher_size_variations.mixin;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.concurrent.ThreadLocalRandom;

import net.galvalor.brecher_size_variations.Constants;
import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.galvalor.brecher_size_variations.size.CobblemonBounds;
import net.galvalor.brecher_size_variations.size.SizeService;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Pokemon.class, remap = false)
public abstract class PokemonScaleMixin {

    /**
     * require = 1 makes mixin application fail outright if initializeScale is not found.
     */
    @Inject(
            method = "initializeScale()V",
            at = @At("HEAD"),
            cancellable = true,
            require = 1,
            remap = false)
    private void brecherSizeVariations$initializeScale(CallbackInfo ci) {
        // Called before the enabled and alpha check, so the bounds are applied even when the roll
        // is skipped.
        CobblemonBounds.applyConfiguredState();

        Pokemon self = (Pokemon) (Object) this;
        // Returning without cancelling lets Cobblemon's own initializeScale run.
        if (!SizeVariationsConfig.ENABLED || self.isAlpha()) {
            return;
        }

        // The roll gets its random source from ThreadLocalRandom, the configured chance and
        // fallback, the mod's range, Cobblemon's native bounds and the average bias.
        float scale = SizeService.rollWithChance(
                () -> ThreadLocalRandom.current().nextDouble(),
                SizeVariationsConfig.ROLL_CHANCE,
                SizeVariationsConfig.ROLL_FALLBACK,
                SizeVariationsConfig.SCALE_MIN,
                SizeVariationsConfig.SCALE_MAX,
                CobblemonBounds.nativeMin(),
                CobblemonBounds.nativeMax(),
                SizeVariationsConfig.BIAS_TOWARD_AVERAGE);

        self.setScaleModifier(scale);
        if (SizeVariationsConfig.DEBUG_LOGGING) {
            Constants.LOG.info("Rolled {} scale {}",
                    self.getSpecies().getResourceIdentifier(), scale);
        }
        // Cancelling after setScaleModifier keeps the original method from overwriting the rolled
        // scale.
        ci.cancel();
    }
}
