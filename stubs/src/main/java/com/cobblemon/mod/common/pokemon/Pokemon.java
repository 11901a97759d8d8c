// Stand-in for Cobblemon's Pokemon: species, alpha flag, scale modifier (Cobblemon's own roll in initializeScale) and its entity once sent out.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.settings.ServerSettings;
import com.cobblemon.mod.common.config.CobblemonConfig;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public class Pokemon {
    private final Species species;
    private final boolean alpha;
    private float scaleModifier = 1.0f;
    private PokemonEntity entity;

    public Pokemon(Species species, boolean alpha) {
        this.species = species;
        this.alpha = alpha;
    }

    public void initializeScale() {
        CobblemonConfig config = Cobblemon.INSTANCE.getConfig();
        float min = config.getPokemonIntrinsicSizeMin();
        float max = config.getPokemonIntrinsicSizeMax();
        scaleModifier = min + (max - min) * ThreadLocalRandom.current().nextFloat();
    }

    public Species getSpecies() { return species; }
    public boolean isAlpha() { return alpha; }
    public float getScaleModifier() { return scaleModifier; }
    public void setScaleModifier(float scaleModifier) { this.scaleModifier = scaleModifier; }
    /** The stand-in species all have a base scale of 1, so the effective scale is the modifier. */
    public float getEffectiveScale() { return scaleModifier; }
    public PokemonEntity getEntity() { return entity; }

    /** Where the scale sits within the synced bounds: the outer fifths below and above 1.0 are tiny and huge. */
    public SizeCategory getSizeCategory() {
        float min = ServerSettings.INSTANCE.getPokemonIntrinsicSizeMin();
        float max = ServerSettings.INSTANCE.getPokemonIntrinsicSizeMax();
        float place = scaleModifier < 1.0f ? (1.0f - scaleModifier) / Math.max(1.0e-6f, 1.0f - min)
                : (scaleModifier - 1.0f) / Math.max(1.0e-6f, max - 1.0f);
        if (place <= 0.2f) return SizeCategory.NORMAL;
        if (scaleModifier < 1.0f) return place >= 0.8f ? SizeCategory.TINY : SizeCategory.SMALL;
        return place >= 0.8f ? SizeCategory.HUGE : SizeCategory.LARGE;
    }

    public class_5250 getDisplayName(boolean showTitle) { return class_2561.method_43470(species.getName()); }

    /** Sends the Pokémon out into the world for its owner; returns its entity. */
    public PokemonEntity sendOut(class_3222 owner) {
        if (entity == null) entity = new PokemonEntity(this, owner);
        return entity;
    }
}
