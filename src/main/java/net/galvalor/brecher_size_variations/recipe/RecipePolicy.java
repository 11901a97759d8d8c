/*
 * Decides, from the SizeVariationsConfig recipe flags, whether each of the five essence recipes
 * and their "recipes/" advancements stay loaded; unknown paths always count as enabled, so only
 * the listed recipes can be removed.
 */
package net.galvalor.brecher_size_variations.recipe;

import java.util.Map;
import java.util.Set;

import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;

public final class RecipePolicy {
    private RecipePolicy() {
    }

    private static final Set<String> KNOWN = Set.of("tiny_essence", "normal_essence", "huge_essence",
            "shrink_essence", "growth_essence");

    public static boolean isKnown(String path) {
        return KNOWN.contains(path);
    }

    public static boolean enabled(String path) {
        return switch (path) {
            case "tiny_essence" -> SizeVariationsConfig.RECIPE_TINY_ENABLED;
            case "normal_essence" -> SizeVariationsConfig.RECIPE_NORMAL_ENABLED;
            case "huge_essence" -> SizeVariationsConfig.RECIPE_HUGE_ENABLED;
            case "shrink_essence" -> SizeVariationsConfig.RECIPE_SHRINK_ENABLED;
            case "growth_essence" -> SizeVariationsConfig.RECIPE_GROWTH_ENABLED;
            default -> true;
        };
    }

    public static <V> void filter(Map<String, V> recipes) {
        // Removes entries in place through the key view, so the map must be mutable; e.g. with
        // RECIPE_HUGE_ENABLED false, "huge_essence" is dropped while an unlisted "foo" stays.
        recipes.keySet().removeIf(path -> isKnown(path) && !enabled(path));
    }

    /**
     * True for a "recipes/" advancement whose known recipe is disabled.
     */
    public static boolean isDisabledAdvancement(String path) {
        if (!path.startsWith("recipes/")) {
            return false;
        }
        // E.g. "recipes/shrink_essence" becomes "shrink_essence", which is then checked like a
        // recipe path.
        String recipePath = path.substring("recipes/".length());
        return isKnown(recipePath) && !enabled(recipePath);
    }
}
