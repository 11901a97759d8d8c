/*
 * Bootstraps the mod on NeoForge. It registers items, sounds, the creative tab and network
 * payloads, builds the common TOML config, and hands common code three key-based readers over that
 * config. The readers are installed in CommonInit before CommonInit.init runs. A config-loading
 * listener then asks CommonInit to re-read them whenever this spec loads. On the game bus it also
 * registers the mod's commands and a server-tick hook that passes online players to
 * LegacyMigration.
 */
package net.galvalor.brecher_size_variations;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.galvalor.brecher_size_variations.command.BrecherSizeVariationsCommands;
import net.galvalor.brecher_size_variations.config.ConfigRanges;
import net.galvalor.brecher_size_variations.config.FlagSource;
import net.galvalor.brecher_size_variations.config.NumericSource;
import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.galvalor.brecher_size_variations.config.StringSource;
import net.galvalor.brecher_size_variations.migration.LegacyMigration;
import net.galvalor.brecher_size_variations.network.NeoForgePackets;
import net.galvalor.brecher_size_variations.registry.NeoForgeRegistration;

/**
 * The id is Constants.MOD_ID, the namespace that the registers, the client subscriber and the
 * GameTest holder use too.
 */
@Mod(Constants.MOD_ID)
public class BrecherSizeVariationsNeoForge {

    /** Path of the common TOML config, relative to the config directory. */
    static final String COMMON_CONFIG_FILE = "brecher_size_variations/brecher_size_variations-common.toml";

    /**
     * NeoForge supplies the mod event bus and container to this constructor. All wiring below
     * happens once, during mod construction.
     */
    public BrecherSizeVariationsNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // NeoForge plumbing lives here; shared fields and tuning logic live in CommonInit.
        NeoForgeRegistration.register(modEventBus);

        // Network plumbing.
        modEventBus.addListener(NeoForgePackets::register);

        // ---- Common TOML config.
        ModConfigSpec.Builder cfgBuilder = new ModConfigSpec.Builder();

        // Every key defined until the matching pop sits in the [general] table of the TOML file,
        // e.g. general.roll_chance.
        cfgBuilder.push("general");
        ModConfigSpec.BooleanValue enabled = cfgBuilder
                .comment("Master switch. When false every size hook is inert (Cobblemon's own sizing still applies).")
                .define("enabled", true);
        ModConfigSpec.BooleanValue debugLogging = cfgBuilder
                .comment("Verbose per-roll logging for balancing sessions.")
                .define("debug_logging", false);

        // The spec checks this value against the ConfigRanges bounds. The default comes from
        // SizeVariationsConfig, so common code and the spec agree on it.
        ModConfigSpec.DoubleValue rollChance = cfgBuilder.defineInRange("roll_chance", SizeVariationsConfig.DEFAULT_ROLL_CHANCE, ConfigRanges.ROLL_CHANCE_MINIMUM, ConfigRanges.ROLL_CHANCE_MAXIMUM);
        // The validator accepts only these two words, compared case-insensitively after trimming,
        // so " Normal " passes. The stored string itself is not trimmed, so readers must trim or
        // compare loosely.
        ModConfigSpec.ConfigValue<String> rollFallback = cfgBuilder.define("roll_fallback", "cobblemon_native",
                value -> value instanceof String s
                        && ("cobblemon_native".equalsIgnoreCase(s.trim()) || "normal".equalsIgnoreCase(s.trim())));
        ModConfigSpec.DoubleValue scaleMin = cfgBuilder.defineInRange("scale_min", SizeVariationsConfig.DEFAULT_SCALE_MIN, ConfigRanges.SCALE_MIN_MINIMUM, ConfigRanges.SCALE_MIN_MAXIMUM);
        ModConfigSpec.DoubleValue scaleMax = cfgBuilder.defineInRange("scale_max", SizeVariationsConfig.DEFAULT_SCALE_MAX, ConfigRanges.SCALE_MAX_MINIMUM, ConfigRanges.SCALE_MAX_MAXIMUM);
        ModConfigSpec.BooleanValue bias = cfgBuilder.define("bias_toward_average", false);
        ModConfigSpec.DoubleValue essenceStep = cfgBuilder.defineInRange("essence_step", SizeVariationsConfig.DEFAULT_ESSENCE_STEP, ConfigRanges.ESSENCE_STEP_MINIMUM, ConfigRanges.ESSENCE_STEP_MAXIMUM);
        ModConfigSpec.BooleanValue recipeTiny = cfgBuilder.define("recipe_tiny_essence_enabled", false);
        ModConfigSpec.BooleanValue recipeNormal = cfgBuilder.define("recipe_normal_essence_enabled", true);
        ModConfigSpec.BooleanValue recipeHuge = cfgBuilder.define("recipe_huge_essence_enabled", false);
        ModConfigSpec.BooleanValue recipeShrink = cfgBuilder.define("recipe_shrink_essence_enabled", false);
        ModConfigSpec.BooleanValue recipeGrowth = cfgBuilder.define("recipe_growth_essence_enabled", false);
        ModConfigSpec.BooleanValue shoulderEnabled = cfgBuilder.define("prevent_shoulder_above_enabled", false);
        // Both size gates share the GATE bounds, and each threshold is paired with its own boolean
        // switch defined just before it.
        ModConfigSpec.DoubleValue shoulderAbove = cfgBuilder.defineInRange("prevent_shoulder_above", SizeVariationsConfig.DEFAULT_PREVENT_SHOULDER_ABOVE, ConfigRanges.GATE_MINIMUM, ConfigRanges.GATE_MAXIMUM);
        ModConfigSpec.BooleanValue ridingEnabled = cfgBuilder.define("prevent_riding_above_enabled", false);
        ModConfigSpec.DoubleValue ridingAbove = cfgBuilder.defineInRange("prevent_riding_above", SizeVariationsConfig.DEFAULT_PREVENT_RIDING_ABOVE, ConfigRanges.GATE_MINIMUM, ConfigRanges.GATE_MAXIMUM);
        cfgBuilder.pop();
        ModConfigSpec spec = cfgBuilder.build();
        // The Loading listener compares against this exact spec instance, so it must remain the
        // single object registered here.
        modContainer.registerConfig(ModConfig.Type.COMMON, spec, COMMON_CONFIG_FILE);

        // Key-based views over the config values; any read failure falls back to the caller's default.
        FlagSource flagSource = (key, def) -> {
            try {
                // Each case string must match a define key exactly, so a new boolean option needs
                // a case here or every read returns the caller's default. Unknown keys fall
                // through to def, e.g. a lookup of "enabld" with default true yields true.
                return switch (key) {
                    case "enabled" -> enabled.get();
                    case "debug_logging" -> debugLogging.get();
                    case "bias_toward_average" -> bias.get();
                    case "recipe_tiny_essence_enabled" -> recipeTiny.get();
                    case "recipe_normal_essence_enabled" -> recipeNormal.get();
                    case "recipe_huge_essence_enabled" -> recipeHuge.get();
                    case "recipe_shrink_essence_enabled" -> recipeShrink.get();
                    case "recipe_growth_essence_enabled" -> recipeGrowth.get();
                    case "prevent_shoulder_above_enabled" -> shoulderEnabled.get();
                    case "prevent_riding_above_enabled" -> ridingEnabled.get();
                    default -> def;
                };
            } catch (IllegalStateException configNotBoundYet) {
                return def; // reading a spec value before its config loads
            }
        };
        NumericSource numericSource = (key, def) -> {
            try {
                // Same contract as the flag source, covering the six range-checked double keys.
                return switch (key) {
                    case "roll_chance" -> rollChance.get();
                    case "scale_min" -> scaleMin.get();
                    case "scale_max" -> scaleMax.get();
                    case "essence_step" -> essenceStep.get();
                    case "prevent_shoulder_above" -> shoulderAbove.get();
                    case "prevent_riding_above" -> ridingAbove.get();
                    default -> def;
                };
            } catch (IllegalStateException configNotBoundYet) {
                return def; // reading a spec value before its config loads
            }
        };
        StringSource stringSource = (key, def) -> {
            try {
                // roll_fallback is the only string option, and it is returned exactly as stored,
                // untrimmed.
                return switch (key) {
                    case "roll_fallback" -> rollFallback.get();
                    default -> def;
                };
            } catch (IllegalStateException configNotBoundYet) {
                return def; // reading a spec value before its config loads
            }
        };
        // Bridge the sources into common code, then initialise it.
        CommonInit.setFlagSource(flagSource);
        CommonInit.setNumericSource(numericSource);
        CommonInit.setStringSource(stringSource);
        // init runs only after all three sources are set, so any value it reads through them
        // resolves. Until the config loads, those reads yield the defaults from the catch blocks.
        CommonInit.init();
        // Re-read the config values into common code whenever this spec is loaded.
        modEventBus.addListener((ModConfigEvent.Loading e) -> {
            // The identity check means other configs loading on the same bus do not trigger a
            // refresh. Only ModConfigEvent.Loading is handled here, not ModConfigEvent.Reloading.
            if (e.getConfig().getSpec() == spec) {
                CommonInit.refreshConfigFromSources();
            }
        });
        // Commands go on the game bus rather than the mod bus, because RegisterCommandsEvent is
        // fired there.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) ->
                BrecherSizeVariationsCommands.register(e.getDispatcher()));
        // Legacy data migration: scan online players every 100 server ticks.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> {
            // Post fires after each server tick. The check passes when the value from method_3780
            // is a multiple of 100, such as 0, 100 or 200, and fails on 99 or 101.
            if (e.getServer().method_3780() % 100 == 0) {
                // Each player in the list is handed to LegacyMigration.scanPlayer. A player who
                // joins just after a scan waits up to 100 ticks for the next one.
                e.getServer().method_3760().method_14571().forEach(LegacyMigration::scanPlayer);
            }
        });
    }
}
