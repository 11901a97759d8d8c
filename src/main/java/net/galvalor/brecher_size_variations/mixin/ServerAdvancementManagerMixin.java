/*
 * Runs at the start of the advancement manager's apply and removes advancement JSON entries before
 * they are loaded. Only entries in this mod's namespace are candidates, and
 * RecipePolicy.isDisabledAdvancement decides which of them are dropped. Advancements from any
 * other namespace are never touched. This keeps the advancements in line with the recipe filtering
 * applied in the recipe manager.
 */
package net.galvalor.brecher_size_variations.mixin;

import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.galvalor.brecher_size_variations.Constants;
import net.galvalor.brecher_size_variations.recipe.RecipePolicy;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2989.class)
public abstract class ServerAdvancementManagerMixin {
    @Inject(
            method = "apply",
            at = @At("HEAD"),
            require = 1)
    private void brecherSizeVariations$filterRecipeAdvancements(
            Map<class_2960, JsonElement> advancements,
            class_3300 resources,
            class_3695 profiler,
            CallbackInfo ci) {
        // keySet removal mutates the map the original apply goes on to read, and the namespace
        // check keeps every other mod's advancements.
        advancements.keySet().removeIf(id -> id.method_12836().equals(Constants.MOD_ID)
                && RecipePolicy.isDisabledAdvancement(id.method_12832()));
    }
}
