/*
 * Starts the mod on Fabric by registering content and packet handlers, then turning the JSON file
 * in the config directory into the document that CommonInit reads through three typed lookups.
 * After that it runs the shared startup and hooks commands and a periodic migration scan into
 * server events. The file is created from defaultConfig() when absent and backfilled and rewritten
 * when keys are missing or mistyped. When it cannot be parsed, it is left untouched and ignored
 * for that launch. One AtomicReference holds the current document, so the reloader lambda can swap
 * it and each lookup lambda sees the new one on its next call.
 */
package net.galvalor.brecher_size_variations;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.galvalor.brecher_size_variations.command.BrecherSizeVariationsCommands;
import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.galvalor.brecher_size_variations.migration.LegacyMigration;
import net.galvalor.brecher_size_variations.network.FabricPackets;
import net.galvalor.brecher_size_variations.registry.FabricRegistration;

public class BrecherSizeVariationsFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        FabricRegistration.init();
        FabricPackets.registerPayloads();
        FabricPackets.registerServerReceivers();

        // The three sources must be set before CommonInit.init(), because init() loads the config
        // from them. Each lambda reads this cfgJson, so later reads see the document as loaded
        // at startup or by the last reload.
        JsonObject defaults = defaultConfig();
        Path cfgPath = FabricLoader.getInstance().getConfigDir().resolve(Constants.MOD_ID + ".json");
        // A holder is needed because lambdas may only capture effectively final locals; set()
        // replaces the document while the captured reference stays the same.
        AtomicReference<JsonObject> cfgJson = new AtomicReference<>(loadConfig(cfgPath, defaults));
        // The reloader only swaps the document; CommonInit.reloadConfig() then pulls the values
        // into SizeVariationsConfig through the lookups below.
        CommonInit.setSourceReloader(() -> cfgJson.set(loadConfig(cfgPath, defaults)));
        CommonInit.setFlagSource((key, def) -> FabricConfigDocument.booleanValue(cfgJson.get(), key, def));
        CommonInit.setNumericSource((key, def) -> FabricConfigDocument.numericValue(cfgJson.get(), key, def));
        CommonInit.setStringSource((key, def) -> FabricConfigDocument.stringValue(cfgJson.get(), key, def));
        CommonInit.init();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) ->
                BrecherSizeVariationsCommands.register(dispatcher)
        );

        // Every 100 ticks, scan online players for legacy data to migrate.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.method_3780() % 100 == 0) {
                server.method_3760().method_14571().forEach(LegacyMigration::scanPlayer);
            }
        });
    }

    /**
     * Lists every key the file may hold; the JSON type of each value here is what
     * validateAndBackfill expects, and keys not listed are warned about as unknown.
     */
    static JsonObject defaultConfig() {
        JsonObject defaults = new JsonObject();
        defaults.addProperty("enabled", true);
        defaults.addProperty("debug_logging", false);
        defaults.addProperty("roll_chance", SizeVariationsConfig.DEFAULT_ROLL_CHANCE);
        defaults.addProperty("roll_fallback", "cobblemon_native");
        defaults.addProperty("scale_min", SizeVariationsConfig.DEFAULT_SCALE_MIN);
        defaults.addProperty("scale_max", SizeVariationsConfig.DEFAULT_SCALE_MAX);
        defaults.addProperty("bias_toward_average", false);
        defaults.addProperty("essence_step", SizeVariationsConfig.DEFAULT_ESSENCE_STEP);
        defaults.addProperty("recipe_tiny_essence_enabled", false);
        defaults.addProperty("recipe_normal_essence_enabled", true);
        defaults.addProperty("recipe_huge_essence_enabled", false);
        defaults.addProperty("recipe_shrink_essence_enabled", false);
        defaults.addProperty("recipe_growth_essence_enabled", false);
        defaults.addProperty("prevent_shoulder_above_enabled", false);
        defaults.addProperty("prevent_shoulder_above", SizeVariationsConfig.DEFAULT_PREVENT_SHOULDER_ABOVE);
        defaults.addProperty("prevent_riding_above_enabled", false);
        defaults.addProperty("prevent_riding_above", SizeVariationsConfig.DEFAULT_PREVENT_RIDING_ABOVE);
        return defaults;
    }

    /**
     * Any IOException or RuntimeException, including malformed JSON or a root that is not an
     * object, lands in the catch, which returns fresh defaults and writes nothing, so the broken
     * file stays on disk as it was.
     */
    static JsonObject loadConfig(Path cfg, JsonObject defaults) {
        try {
            if (Files.exists(cfg)) {
                JsonElement el = JsonParser.parseString(Files.readString(cfg));
                if (!el.isJsonObject()) {
                    throw new IllegalArgumentException("config root must be a JSON object");
                }
                FabricConfigDocument.MergeResult merged = FabricConfigDocument.validateAndBackfill(
                        el.getAsJsonObject(), defaults, warning -> Constants.LOG.warn("[CONFIG] {} in {}", warning, cfg)
                );
                // Merged values keep unknown keys from the file, so a rewrite adds or repairs
                // entries without dropping what the user wrote; a file with nothing to backfill is
                // not rewritten.
                if (merged.changed()) {
                    writeQuietly(cfg, merged.values());
                }
                return merged.values();
            } else {
                writeQuietly(cfg, defaults);
                // Returns a copy so the handed-out document and the defaults object, reused by
                // every later reload, are separate objects.
                return defaults.deepCopy();
            }
        } catch (IOException | RuntimeException t) {
            Constants.LOG.error("[CONFIG] failed to read {}; using defaults for this launch", cfg, t);
            return defaults.deepCopy();
        }
    }

    /**
     * Failures are only logged, so a config directory that cannot be written does not stop
     * startup; the caller still uses the document it has in memory.
     */
    private static void writeQuietly(Path cfg, JsonObject json) {
        try {
            Files.createDirectories(cfg.getParent());
            Files.writeString(cfg, new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(json));
        } catch (IOException | RuntimeException e) {
            Constants.LOG.warn("[CONFIG] failed to write {}", cfg, e);
        }
    }

}
