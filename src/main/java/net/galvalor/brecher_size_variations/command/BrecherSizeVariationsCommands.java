/*
 * Registers and runs the admin command tree that shows config state, and reads, sets or rerolls
 * the size scale of Pokémon in a player's party. Each subcommand resolves its target player, then
 * either walks the whole party list or narrows to one member through MemberSelector via selected.
 * Changes go through resize and are echoed back with sendPokemon. Scale limits come from
 * SizeVariationsConfig, which reload refreshes before resending server settings. Return values are
 * counts of Pokémon shown or changed, or 0 after an error message.
 */
package net.galvalor.brecher_size_variations.command;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.galvalor.brecher_size_variations.CommonInit;
import net.galvalor.brecher_size_variations.Constants;
import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.galvalor.brecher_size_variations.platform.IPlatformHelper;
import net.galvalor.brecher_size_variations.platform.Services;
import net.galvalor.brecher_size_variations.size.CobblemonBounds;
import net.galvalor.brecher_size_variations.size.SizeService;

public final class BrecherSizeVariationsCommands {
    private static final String ROOT = "brechersizevariations";

    private BrecherSizeVariationsCommands() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The whole tree hangs off one root literal whose requires predicate gates every
        // subcommand; scale is bounded by Brigadier to 0.1–4.0 before set runs, and roll and check
        // pass a null member when the member argument is omitted.
        dispatcher.register(class_2170.method_9247(ROOT).requires(src -> src.method_9259(2))
                .then(class_2170.method_9247("info")
                        .executes(ctx -> info(ctx, ctx.getSource().method_44023()))
                        .then(class_2170.method_9244("player", class_2186.method_9305()).executes(ctx -> info(ctx, class_2186.method_9315(ctx, "player")))))
                .then(class_2170.method_9247("reload").executes(BrecherSizeVariationsCommands::reload))
                .then(class_2170.method_9247("set").then(class_2170.method_9244("player", class_2186.method_9305()).then(class_2170.method_9244("member", StringArgumentType.word()).then(class_2170.method_9244("scale", FloatArgumentType.floatArg(0.1F, 4.0F)).executes(BrecherSizeVariationsCommands::set)))))
                .then(class_2170.method_9247("roll").then(class_2170.method_9244("player", class_2186.method_9305()).executes(ctx -> roll(ctx, null))
                        .then(class_2170.method_9244("member", StringArgumentType.word()).executes(ctx -> roll(ctx, StringArgumentType.getString(ctx, "member"))))))
                .then(class_2170.method_9247("check").then(class_2170.method_9244("player", class_2186.method_9305()).executes(ctx -> check(ctx, null))
                        .then(class_2170.method_9244("member", StringArgumentType.word()).executes(ctx -> check(ctx, StringArgumentType.getString(ctx, "member")))))));
    }

    private static int info(CommandContext<class_2168> ctx, class_3222 target) {
        class_2168 src = ctx.getSource();
        IPlatformHelper p = Services.platform();
        src.method_9226(() -> class_2561.method_43469("command.brecher_size_variations.info.header", p.getModVersion(Constants.MOD_ID), p.getPlatformName()), false);
        src.method_9226(() -> class_2561.method_43469("command.brecher_size_variations.info.state", p.getModVersion("cobblemon"), Boolean.toString(SizeVariationsConfig.ENABLED), Boolean.toString(SizeVariationsConfig.DEBUG_LOGGING), fmt(SizeVariationsConfig.ESSENCE_STEP)), false);
        src.method_9226(() -> class_2561.method_43469("command.brecher_size_variations.info.range", fmt(SizeVariationsConfig.SCALE_MIN), fmt(SizeVariationsConfig.SCALE_MAX), fmt(CobblemonBounds.nativeMin()), fmt(CobblemonBounds.nativeMax()), class_2561.method_43471(SizeVariationsConfig.BIAS_TOWARD_AVERAGE ? "command.brecher_size_variations.distribution.mean" : "command.brecher_size_variations.distribution.uniform"), SizeVariationsConfig.ROLL_CHANCE, SizeVariationsConfig.ROLL_FALLBACK.name().toLowerCase(Locale.ROOT)), false);
        src.method_9226(() -> class_2561.method_43469("command.brecher_size_variations.info.recipes", Boolean.toString(SizeVariationsConfig.RECIPE_TINY_ENABLED), Boolean.toString(SizeVariationsConfig.RECIPE_NORMAL_ENABLED), Boolean.toString(SizeVariationsConfig.RECIPE_HUGE_ENABLED), Boolean.toString(SizeVariationsConfig.RECIPE_SHRINK_ENABLED), Boolean.toString(SizeVariationsConfig.RECIPE_GROWTH_ENABLED)), false);
        src.method_9226(() -> class_2561.method_43469("command.brecher_size_variations.info.gates", Boolean.toString(SizeVariationsConfig.PREVENT_SHOULDER_ABOVE_ENABLED), fmt(SizeVariationsConfig.PREVENT_SHOULDER_ABOVE), Boolean.toString(SizeVariationsConfig.PREVENT_RIDING_ABOVE_ENABLED), fmt(SizeVariationsConfig.PREVENT_RIDING_ABOVE)), false);
        // With no resolved target (null) only the config lines are shown and 1 is returned;
        // otherwise the result is the number of party members listed.
        return target == null ? 1 : checkParty(src, party(target));
    }

    private static int set(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        float scale = FloatArgumentType.getFloat(ctx, "scale");
        // Brigadier's 0.1–4.0 bound is wider than the configured range, so with a config range of
        // 0.5–2.0 a scale of 3.0 parses but is refused here.
        if (scale < SizeVariationsConfig.SCALE_MIN || scale > SizeVariationsConfig.SCALE_MAX) {
            ctx.getSource().method_9213(class_2561.method_43469("command.brecher_size_variations.scale_out_of_range", fmt(SizeVariationsConfig.SCALE_MIN), fmt(SizeVariationsConfig.SCALE_MAX)));
            return 0;
        }
        // selected has already reported ambiguity or absence when it returns null, so this just
        // stops with 0.
        Pokemon pokemon = selected(ctx, class_2186.method_9315(ctx, "player"), StringArgumentType.getString(ctx, "member"));
        if (pokemon == null) return 0;
        // Alphas are refused here and in roll, but check still shows them.
        if (pokemon.isAlpha()) {
            ctx.getSource().method_9213(class_2561.method_43471("command.brecher_size_variations.alpha_refused"));
            return 0;
        }
        // The scale passes through SizeService.roundWithin with the configured bounds before it is
        // stored.
        resize(pokemon, SizeService.roundWithin(scale, SizeVariationsConfig.SCALE_MIN, SizeVariationsConfig.SCALE_MAX));
        sendPokemon(ctx.getSource(), pokemon);
        return 1;
    }

    private static int roll(CommandContext<class_2168> ctx, String member) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(ctx, "player");
        // A null member means the whole party: every non-null, non-alpha slot gets its own
        // independent roll.
        if (member == null) {
            boolean hasPartyMember = false;
            int changed = 0;
            for (Pokemon pokemon : party(target)) {
                // Tracks whether any slot is occupied at all, so that zero changes can be reported
                // as either an all-alpha party or an empty one.
                hasPartyMember |= pokemon != null;
                if (pokemon != null && !pokemon.isAlpha()) {
                    resize(pokemon, configuredRoll()); sendPokemon(ctx.getSource(), pokemon); changed++;
                }
            }
            if (changed == 0) ctx.getSource().method_9213(class_2561.method_43471(hasPartyMember ? "command.brecher_size_variations.no_rollable_party" : "command.brecher_size_variations.no_party"));
            // The count of rerolled members becomes the command result, so an all-alpha or empty
            // party yields 0.
            return changed;
        }
        Pokemon pokemon = selected(ctx, target, member);
        if (pokemon == null) return 0;
        if (pokemon.isAlpha()) { ctx.getSource().method_9213(class_2561.method_43471("command.brecher_size_variations.alpha_refused")); return 0; }
        resize(pokemon, configuredRoll()); sendPokemon(ctx.getSource(), pokemon); return 1;
    }

    private static int check(CommandContext<class_2168> ctx, String member) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(ctx, "player");
        // Without a member token the whole party is listed, exactly as info does for a target.
        if (member == null) return checkParty(ctx.getSource(), party(target));
        Pokemon pokemon = selected(ctx, target, member);
        if (pokemon == null) return 0;
        sendPokemon(ctx.getSource(), pokemon); return 1;
    }

    /**
     * Returns the single matching member, or null after sending an ambiguous or not-found error
     * that echoes the raw token.
     */
    private static Pokemon selected(CommandContext<class_2168> ctx, class_3222 player, String token) {
        MemberSelector.Result<Pokemon> result = MemberSelector.select(party(player), token,
            p -> p.getSpecies().getResourceIdentifier().toString(),
            p -> p.getSpecies().getName());
        if (result.ambiguous()) ctx.getSource().method_9213(class_2561.method_43469("command.brecher_size_variations.member_ambiguous", token));
        else if (!result.found()) ctx.getSource().method_9213(class_2561.method_43469("command.brecher_size_variations.member_not_found", token));
        return result.member();
    }

    private static int checkParty(class_2168 src, List<Pokemon> party) {
        int shown = 0;
        // The party list can hold null gaps for empty slots, which are skipped and not counted.
        for (Pokemon pokemon : party) if (pokemon != null) { sendPokemon(src, pokemon); shown++; }
        if (shown == 0) src.method_9213(class_2561.method_43471("command.brecher_size_variations.no_party"));
        return shown;
    }

    private static void sendPokemon(class_2168 src, Pokemon pokemon) {
        src.method_9226(() -> class_2561.method_43469("command.brecher_size_variations.info.pokemon", pokemon.getDisplayName(true), fmt(pokemon.getScaleModifier()), fmt(pokemon.getEffectiveScale()), pokemon.getSizeCategory().name()), false);
    }

    /**
     * Draws each roll with ThreadLocalRandom doubles inside the configured bounds, with the bias
     * flag choosing the distribution.
     */
    private static float configuredRoll() {
        return SizeService.roll(() -> ThreadLocalRandom.current().nextDouble(), SizeVariationsConfig.SCALE_MIN, SizeVariationsConfig.SCALE_MAX, SizeVariationsConfig.BIAS_TOWARD_AVERAGE);
    }

    private static void resize(Pokemon pokemon, float scale) {
        pokemon.setScaleModifier(scale);
        // The stored modifier is always set; only when a live entity exists is method_18382 also
        // called on it.
        if (pokemon.getEntity() != null) pokemon.getEntity().method_18382();
    }

    private static List<Pokemon> party(class_3222 player) {
        // The gappy list keeps slot positions, so index 0 is slot 1 even when earlier slots are
        // empty, which slot-number selection depends on.
        return PlayerExtensionsKt.party(player).toGappyList();
    }

    private static int reload(CommandContext<class_2168> ctx) {
        CommonInit.reloadConfig();
        // Runs after the config reload, so whatever settings packet goes to each player is built
        // after the new values are loaded.
        ctx.getSource().method_9211().method_3760().method_14571().forEach(Cobblemon.INSTANCE::sendServerSettingsPacketToPlayer);
        ctx.getSource().method_9226(() -> class_2561.method_43471("command.brecher_size_variations.reload.ok"), true);
        return 1;
    }

    /**
     * Locale.ROOT forces a '.' decimal separator regardless of server locale, and values always
     * show three decimals, so 1.5f prints as "1.500".
     */
    private static String fmt(float value) { return String.format(Locale.ROOT, "%.3f", value); }
}
