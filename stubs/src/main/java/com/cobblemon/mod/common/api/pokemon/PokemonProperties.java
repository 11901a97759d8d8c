// Stand-in for Cobblemon's PokemonProperties: a species, scale_modifier=<float> and alpha=true, parsed from text.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species;
    private Float scaleModifier;
    private boolean alpha;

    public Pokemon create() {
        Pokemon pokemon = new Pokemon(new Species(species == null ? "bulbasaur" : species), alpha);
        if (scaleModifier != null) pokemon.setScaleModifier(scaleModifier);
        else pokemon.initializeScale();
        return pokemon;
    }

    public static final class Companion {
        private Companion() {}

        public PokemonProperties parse(String text) { return parse(text, " ", "="); }

        public PokemonProperties parse(String text, String delimiter, String assigner) {
            PokemonProperties properties = new PokemonProperties();
            for (String part : text.trim().split(java.util.regex.Pattern.quote(delimiter))) {
                if (part.isBlank()) continue;
                int at = part.indexOf(assigner);
                if (at < 0) {
                    // Any bare word becomes the species here, whereas Cobblemon also reads bare
                    // flags such as shiny.
                    properties.species = part;
                    continue;
                }
                String key = part.substring(0, at).toLowerCase(java.util.Locale.ROOT);
                String value = part.substring(at + assigner.length());
                switch (key) {
                    case "scale_modifier" -> properties.scaleModifier = Float.parseFloat(value);
                    case "alpha" -> properties.alpha = Boolean.parseBoolean(value);
                    case "species" -> properties.species = value;
                    // Every other key is dropped here, though Cobblemon's parser reads many more,
                    // such as level and shiny.
                    default -> { }
                }
            }
            return properties;
        }
    }
}
