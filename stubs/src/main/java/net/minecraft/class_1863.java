// Stand-in for Minecraft's RecipeManager (class_1863): keeps the recipes handed to apply.
package net.minecraft;

import com.google.gson.JsonElement;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

public class class_1863 {
    private final Map<class_2960, JsonElement> recipes = new TreeMap<>(java.util.Comparator.comparing(class_2960::toString));

    /**
     * The JSON is kept undecoded, where Minecraft parses each entry into a recipe.
     */
    public void apply(Map<class_2960, JsonElement> prepared, class_3300 resources, class_3695 profiler) {
        recipes.clear();
        recipes.putAll(prepared);
    }

    public Optional<JsonElement> method_8130(class_2960 id) { return Optional.ofNullable(recipes.get(id)); }

    public java.util.Set<class_2960> ids() { return recipes.keySet(); }
}
