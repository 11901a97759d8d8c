// Stand-in for Minecraft's dedicated server: players, ticks, the command dispatcher, and recipes and advancements loaded from the classpath data.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_1863;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    private int ticks;
    private final class_3324 playerManager = new class_3324();
    private final class_1863 recipeManager = new class_1863();
    private final class_2989 advancementLoader = new class_2989();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final List<Consumer<MinecraftServer>> tickListeners = new ArrayList<>();
    public final List<Consumer<class_3222>> joinListeners = new ArrayList<>();
    public final List<String> consoleLog = new ArrayList<>();

    public int method_3780() { return ticks; }
    public class_3324 method_3760() { return playerManager; }
    public class_1863 method_3772() { return recipeManager; }
    public class_2989 method_3851() { return advancementLoader; }
    public CommandDispatcher<class_2168> getCommandDispatcher() { return dispatcher; }
    /**
     * Each call builds a new world object, unlike Minecraft, whose server keeps the same overworld
     * instance.
     */
    public class_3218 world() { return new class_3218(this); }
    public class_2168 consoleSource() { return new class_2168(this, null, 4); }

    public void console(String text) {
        consoleLog.add(text);
        System.out.println(text);
    }

    public void tick() {
        ticks++;
        tickListeners.forEach(listener -> listener.accept(this));
    }

    public class_3222 join(String name) {
        class_3222 player = new class_3222(this, name);
        playerManager.method_14571().add(player);
        console(name + " joined the game");
        joinListeners.forEach(listener -> listener.accept(player));
        return player;
    }

    public class_3222 player(String name) {
        return playerManager.method_14571().stream().filter(p -> p.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No player named " + name));
    }

    /** Reads every data/NS/recipe/*.json and data/NS/advancement/**.json on the classpath and hands them to the managers. */
    public void loadData() {
        // Recipes and advancements come straight from classpath JSON, with no resource manager or
        // profiler passed, unlike Minecraft, which loads them through its data pack reload; the
        // recipe pattern also skips files in subfolders, which Minecraft accepts.
        recipeManager.apply(read("data/[^/]+/recipe/[^/]+\\.json"), null, null);
        advancementLoader.apply(read("data/[^/]+/advancement/.+\\.json"), null, null);
    }

    private static Map<class_2960, JsonElement> read(String pattern) {
        Map<class_2960, JsonElement> result = new HashMap<>();
        for (String path : standin.Classpath.find(pattern)) {
            String[] parts = path.split("/", 4);
            String id = parts[3].substring(0, parts[3].length() - ".json".length());
            try (var reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(path), StandardCharsets.UTF_8)) {
                result.put(class_2960.method_60655(parts[1], id), JsonParser.parseReader(reader));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + path, e);
            }
        }
        return result;
    }
}
