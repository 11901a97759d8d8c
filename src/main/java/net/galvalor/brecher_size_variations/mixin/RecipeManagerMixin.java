/*
 * Runs at the start of the recipe manager's apply and filters the map of loaded recipe JSON before
 * the original method reads it. Only entries in this mod's namespace are candidates, and only
 * those that RecipePolicy recognises and reports as disabled are dropped. Recipes from other
 * namespaces, and paths RecipePolicy does not know, always load.
 */
package net.galvalor.brecher_size_variations.mixin;

import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.class_1863;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.galvalor.brecher_size_variations.Constants;
import net.galvalor.brecher_size_variations.recipe.RecipePolicy;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1863.class)
public abstract class RecipeManagerMixin {
    @Inject(
            method = "apply",
            at = @At("HEAD"),
            require = 1)
    private void brecherSizeVariations$filterRecipes(
            Map<class_2960, JsonElement> recipes,
            class_3300 resources,
            class_3695 profiler,
            CallbackInfo ci) {
        // Removing through keySet deletes the map entries themselves. The isKnown check comes
        // first, so enabled is consulted only for paths RecipePolicy recognises.
        recipes.keySet().removeIf(id -> id.method_12836().equals(Constants.MOD_ID)
                && RecipePolicy.isKnown(id.method_12832())
                && !RecipePolicy.enabled(id.method_12832()));
    }
}
