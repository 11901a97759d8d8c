/*
 * Checks RecipePolicy against a config where only the tiny essence recipe is enabled. It covers
 * which recipe ids the policy removes and which recipe advancements it disables.
 */
package net.galvalor.brecher_size_variations.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RecipePolicyTest {
    @BeforeEach
    void tinyOnly() {
        // The boolean reader returns true only for the tiny recipe key, so every other recipe flag
        // reads false.
        SizeVariationsConfig.load((k, d) -> k.equals(SizeVariationsConfig.KEY_RECIPE_TINY_ENABLED), null, null);
    }

    @AfterEach
    void reset() {
        SizeVariationsConfig.load(null, null, null);
    }

    @Test
    void filterRemovesOnlyDisabledKnownRecipes() {
        assertTrue(RecipePolicy.enabled("tiny_essence"));
        assertFalse(RecipePolicy.enabled("normal_essence"));
        Map<String, Integer> recipes = new HashMap<>(Map.of("tiny_essence", 1, "normal_essence", 2, "growth_essence", 3, "other", 4));
        // filter edits the map in place; the unknown id other stays because only known recipes
        // that are disabled are removed.
        RecipePolicy.filter(recipes);
        assertEquals(Set.of("tiny_essence", "other"), recipes.keySet());
    }

    @Test
    void onlyRecipeAdvancementsOfDisabledRecipesAreDisabled() {
        // Only the recipes/ prefix followed by a disabled known recipe counts, so an enabled
        // recipe, an unknown name and another prefix of the same length all stay enabled.
        assertTrue(RecipePolicy.isDisabledAdvancement("recipes/huge_essence"));
        assertFalse(RecipePolicy.isDisabledAdvancement("recipes/tiny_essence"));
        assertFalse(RecipePolicy.isDisabledAdvancement("recipes/other"));
        // A prefix as long as "recipes/" but another one.
        assertFalse(RecipePolicy.isDisabledAdvancement("unlocks/huge_essence"));
    }
}
