// Stand-in for Minecraft's ServerAdvancementLoader (class_2989): builds advancement entries, with their recipe rewards, from the JSON handed to apply.
package net.minecraft;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class class_2989 {
    private final Map<class_2960, class_8779> advancements = new TreeMap<>(java.util.Comparator.comparing(class_2960::toString));

    public void apply(Map<class_2960, JsonElement> prepared, class_3300 resources, class_3695 profiler) {
        advancements.clear();
        // Only recipe rewards are read, and a malformed entry throws out of apply, where Minecraft
        // logs it and skips it.
        prepared.forEach((id, json) -> {
            List<class_2960> recipes = new ArrayList<>();
            JsonElement rewards = json.getAsJsonObject().get("rewards");
            if (rewards != null && rewards.getAsJsonObject().has("recipes")) {
                rewards.getAsJsonObject().getAsJsonArray("recipes").forEach(r -> recipes.add(class_2960.method_60654(r.getAsString())));
            }
            advancements.put(id, new class_8779(id, new class_161(new class_170(List.copyOf(recipes)))));
        });
    }

    public class_8779 method_12896(class_2960 id) { return advancements.get(id); }

    public java.util.Set<class_2960> ids() { return advancements.keySet(); }
}
