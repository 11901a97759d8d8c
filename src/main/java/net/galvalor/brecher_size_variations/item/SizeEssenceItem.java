/*
 * Owner-only Cobblemon interaction item that nudges one Pokémon's scale modifier by the essence
 * effect it was built with. processInteraction refuses, in order, when the mod is disabled, the
 * entity is busy, the Pokémon is alpha, or SizeService.applyEssence reports no change within the
 * configured min, max and step. Each refusal returns false before the Pokémon or the stack is
 * touched. On success it stores the new scale, calls method_18382 on the entity and takes one item
 * unless method_56992 is true. It then reports the new scale to the player.
 */
package net.galvalor.brecher_size_variations.item;

import com.cobblemon.mod.common.api.interaction.PokemonEntityInteraction;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.galvalor.brecher_size_variations.registry.ModRegistries;
import net.galvalor.brecher_size_variations.size.EssenceEffect;
import net.galvalor.brecher_size_variations.size.SizeService;

public final class SizeEssenceItem extends class_1792 implements PokemonEntityInteraction {
    /**
     * Returned by getAccepted, so Cobblemon offers this interaction only for the Ownership.OWNER
     * case.
     */
    private static final Set<Ownership> OWNER_ONLY = Set.of(Ownership.OWNER);

    private final EssenceEffect effect;

    public SizeEssenceItem(EssenceEffect effect) {
        super(new class_1792.class_1793().method_7889(64));
        this.effect = effect;
    }

    public EssenceEffect effect() {
        return effect;
    }

    @Override
    public Set<Ownership> getAccepted() {
        return OWNER_ONLY;
    }

    @Override
    public class_3414 getSound() {
        return ModRegistries.SIZE_CHANGED.get();
    }

    @Override
    public boolean processInteraction(class_3222 player, PokemonEntity entity, class_1799 stack) {
        if (!SizeVariationsConfig.ENABLED) {
            refuse(player, "message.brecher_size_variations.disabled");
            return false;
        }

        if (entity.isBusy()) {
            refuse(player, "message.brecher_size_variations.busy");
            return false;
        }

        Pokemon pokemon = entity.getPokemon();

        if (pokemon.isAlpha()) {
            refuse(player, "message.brecher_size_variations.alpha_refused");
            return false;
        }

        SizeService.ResizeResult result = SizeService.applyEssence(
                effect,
                pokemon.getScaleModifier(),
                SizeVariationsConfig.SCALE_MIN,
                SizeVariationsConfig.SCALE_MAX,
                SizeVariationsConfig.ESSENCE_STEP);

        // An unchanged result means the scale already sits at the bound in the effect's direction,
        // so nothing is consumed.
        if (!result.changed()) {
            refuse(player, "message.brecher_size_variations.at_bound");
            return false;
        }

        // The scale is stored before method_18382 runs on the entity, so that call sees the new
        // value.
        pokemon.setScaleModifier(result.scale());
        entity.method_18382();

        if (!player.method_56992()) {
            stack.method_57008(1, player);
        }

        player.method_7353(class_2561.method_43469(
                "message.brecher_size_variations.essence_success",
                pokemon.getDisplayName(true),
                String.format(Locale.ROOT, "%.3f", result.scale())), true);

        return true;
    }

    /**
     * Sends only the translation key, with no arguments, through the same method_7353(..., true)
     * call as the success message.
     */
    private static void refuse(class_3222 player, String key) {
        player.method_7353(class_2561.method_43471(key), true);
    }
}
