/*
 * Runs one server-side pass over the mod's live integration. It covers Cobblemon's synced and
 * persistent size bounds, and scale rolling with the mod enabled and disabled. It also checks
 * essence item, recipe and advancement registration against the recipe flags, and migration of
 * legacy essence stacks, including stacks inside a container. Each check hands a condition and a
 * message to helper.method_46226. Because the pass changes SizeVariationsConfig fields and
 * Cobblemon's config object, each finally block that restores them ends with
 * CobblemonBounds.applyConfiguredState, so derived bounds match the restored state.
 */
package net.galvalor.brecher_size_variations.gametest;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.interaction.PokemonEntityInteraction;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.client.settings.ServerSettings;
import com.cobblemon.mod.common.config.CobblemonConfig;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1863;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_4516;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.class_9288;
import net.minecraft.class_9334;
import net.galvalor.brecher_size_variations.Constants;
import net.galvalor.brecher_size_variations.config.SizeVariationsConfig;
import net.galvalor.brecher_size_variations.item.SizeEssenceItem;
import net.galvalor.brecher_size_variations.migration.LegacyMigration;
import net.galvalor.brecher_size_variations.recipe.RecipePolicy;
import net.galvalor.brecher_size_variations.registry.ModRegistries;
import net.galvalor.brecher_size_variations.size.CobblemonBounds;
import net.galvalor.brecher_size_variations.size.EssenceEffect;
import net.galvalor.brecher_size_variations.size.RollFallback;

/**
 * Real-server assertions for features that must compose with live Cobblemon and Minecraft
 * services. Tests restore the mutable global configuration they change.
 */
public final class SizeFeatureGameTestLogic {
    private SizeFeatureGameTestLogic() {}

    /**
     * The test runs against live Cobblemon state. ENABLED, the roll settings and Cobblemon's
     * config object are all restored in finally blocks so later tests see the originals. The
     * recipe checks follow the recipe flags in force.
     */
    public static void coreFeatureSurface(class_4516 helper) {
        // Only these three fields are written below. Scale and recipe settings are read but never
        // changed, so they need no restore.
        boolean originalEnabled = SizeVariationsConfig.ENABLED;
        double originalRollChance = SizeVariationsConfig.ROLL_CHANCE;
        RollFallback originalRollFallback = SizeVariationsConfig.ROLL_FALLBACK;
        try {
            SizeVariationsConfig.ENABLED = true;
            // Must follow the ENABLED write, because the next checks read the bounds this call
            // applies, not the flag itself.
            CobblemonBounds.applyConfiguredState();
            // Floats are compared within 1.0E-5 instead of with ==. While enabled, the synced
            // bounds must equal the mod's SCALE_MIN and SCALE_MAX.
            helper.method_46226(Math.abs(ServerSettings.INSTANCE.getPokemonIntrinsicSizeMin() - SizeVariationsConfig.SCALE_MIN) < 1.0E-5f
                    && Math.abs(ServerSettings.INSTANCE.getPokemonIntrinsicSizeMax() - SizeVariationsConfig.SCALE_MAX) < 1.0E-5f,
                    "enabled state must align Cobblemon's synced category bounds");
            // The persistent config must still hold the captured native bounds, showing that
            // alignment changed only the synced values.
            helper.method_46226(Math.abs(Cobblemon.INSTANCE.getConfig().getPokemonIntrinsicSizeMin() - CobblemonBounds.nativeMin()) < 1.0E-5f
                    && Math.abs(Cobblemon.INSTANCE.getConfig().getPokemonIntrinsicSizeMax() - CobblemonBounds.nativeMax()) < 1.0E-5f,
                    "category alignment must not mutate Cobblemon's persistent config");

            // Replacing Cobblemon's config must refresh the captured native bounds without
            // touching the replacement's own values; the original config is restored afterwards.
            CobblemonConfig originalConfig = Cobblemon.INSTANCE.getConfig();
            // Captured before the swap so the finally block can write them back onto the original
            // config.
            float originalNativeMin = CobblemonBounds.nativeMin();
            float originalNativeMax = CobblemonBounds.nativeMax();
            try {
                CobblemonConfig replacement = new CobblemonConfig();
                // Distinct values make it visible whether nativeMin and nativeMax were recaptured
                // from the replacement rather than kept from before.
                replacement.setPokemonIntrinsicSizeMin(0.91f);
                replacement.setPokemonIntrinsicSizeMax(1.09f);
                Cobblemon.INSTANCE.setConfig(replacement);
                CobblemonBounds.applyConfiguredState();
                helper.method_46226(Math.abs(CobblemonBounds.nativeMin() - 0.91f) < 1.0E-5f
                        && Math.abs(CobblemonBounds.nativeMax() - 1.09f) < 1.0E-5f,
                        "replacement config must refresh captured native bounds");
                helper.method_46226(Math.abs(ServerSettings.INSTANCE.getPokemonIntrinsicSizeMin() - SizeVariationsConfig.SCALE_MIN) < 1.0E-5f
                        && Math.abs(ServerSettings.INSTANCE.getPokemonIntrinsicSizeMax() - SizeVariationsConfig.SCALE_MAX) < 1.0E-5f,
                        "replacement config must refresh synced category bounds");
                helper.method_46226(Math.abs(replacement.getPokemonIntrinsicSizeMin() - 0.91f) < 1.0E-5f
                        && Math.abs(replacement.getPokemonIntrinsicSizeMax() - 1.09f) < 1.0E-5f,
                        "replacement config bounds must remain safe to persist");
            } finally {
                // Writes the captured bounds onto the original config before reinstalling it, so
                // it leaves with the values seen at the start. Reapplying then recaptures those as
                // the native bounds.
                originalConfig.setPokemonIntrinsicSizeMin(originalNativeMin);
                originalConfig.setPokemonIntrinsicSizeMax(originalNativeMax);
                Cobblemon.INSTANCE.setConfig(originalConfig);
                CobblemonBounds.applyConfiguredState();
            }

            // A roll chance of 0 sends creation down the fallback path, and with NORMAL the
            // expected scale is exactly 1.0.
            SizeVariationsConfig.ROLL_CHANCE = 0.0;
            SizeVariationsConfig.ROLL_FALLBACK = RollFallback.NORMAL;
            Pokemon rolled = PokemonProperties.Companion.parse("bulbasaur").create();
            helper.method_46226(Math.abs(rolled.getScaleModifier() - 1.0f) < 1.0E-5f,
                    "initializeScale mixin must apply the configured normal fallback");

            CobblemonBounds.applyConfiguredState();
            // The space and "=" arguments split the text into bulbasaur and scale_modifier=1.333,
            // and creation must keep 1.333 instead of rolling.
            Pokemon explicit = PokemonProperties.Companion.parse("bulbasaur scale_modifier=1.333", " ", "=").create();
            helper.method_46226(Math.abs(explicit.getScaleModifier() - 1.333f) < 1.0E-5f,
                    "explicit scale_modifier must bypass initializeScale");

            // Disabling must hand the synced bounds back to Cobblemon's native values.
            SizeVariationsConfig.ENABLED = false;
            CobblemonBounds.applyConfiguredState();
            helper.method_46226(Math.abs(ServerSettings.INSTANCE.getPokemonIntrinsicSizeMin() - CobblemonBounds.nativeMin()) < 1.0E-5f
                    && Math.abs(ServerSettings.INSTANCE.getPokemonIntrinsicSizeMax() - CobblemonBounds.nativeMax()) < 1.0E-5f,
                    "disabled state must restore Cobblemon's native synced category bounds");
            Pokemon nativeRoll = PokemonProperties.Companion.parse("bulbasaur").create();
            // A native roll is random, so only its range is checked, not a value.
            helper.method_46226(nativeRoll.getScaleModifier() >= CobblemonBounds.nativeMin()
                    && nativeRoll.getScaleModifier() <= CobblemonBounds.nativeMax(),
                    "disabled mixin must leave Cobblemon native initialization intact");

            helper.method_46226(ModRegistries.SIZE_CHANGED.get() != null, "size_changed sound must be registered");
            // Both objects come from the running server, so the checks see what actually loaded
            // under the current flags.
            class_1863 recipes = helper.method_35943().method_8503().method_3772();
            class_2989 advancements = helper.method_35943().method_8503().method_3851();
            for (EssenceEffect effect : EssenceEffect.values()) {
                // An effect constant named GROWTH, for instance, would give growth_essence, the
                // path shared by the item, recipe and advancement ids.
                String recipePath = effect.name().toLowerCase(Locale.ROOT) + "_essence";
                assertEssenceRegistered(helper, effect, recipePath);
                // The same flag that the recipe and advancement filters read.
                boolean enabledInConfig = RecipePolicy.enabled(recipePath);
                class_2960 recipeId = Constants.id(recipePath);
                // Presence must equal the flag in both directions: a disabled recipe that still
                // loads fails just as an enabled one that is missing does.
                helper.method_46226(recipes.method_8130(recipeId).isPresent() == enabledInConfig,
                        recipePath + " recipe presence must match its configuration");
                // The unlock advancement sits under recipes/ plus the same path and must follow
                // the same flag.
                class_8779 advancement = advancements.method_12896(
                        Constants.id("recipes/" + recipePath));
                helper.method_46226((advancement != null) == enabledInConfig,
                        recipePath + " unlock advancement presence must match its recipe");
                // Checked only when present, since the chained calls would otherwise run on null.
                if (advancement != null) {
                    helper.method_46226(advancement.comp_1920().comp_1914().comp_2027().contains(recipeId),
                            recipePath + " unlock advancement must reward its recipe");
                }
            }
            // Every legacy essence item must transmute to its current counterpart.
            for (EssenceEffect effect : EssenceEffect.values()) {
                // Legacy ids keep the current path but use LEGACY_NAMESPACE.
                class_2960 oldId = class_2960.method_60655(LegacyMigration.LEGACY_NAMESPACE,
                        effect.name().toLowerCase(Locale.ROOT) + "_essence");
                // A stack of 64 checks that migration keeps a full stack whole.
                class_1799 legacy = new class_1799(class_7923.field_41178.method_10223(oldId), 64);
                // Carrying a per-effect name component lets the next checks confirm that the same
                // data survives transmutation.
                class_2561 name = class_2561.method_43470("kept-" + effect.name());
                legacy.method_57379(class_9334.field_49631, name);
                class_1799 migrated = LegacyMigration.migrateCarriedStack(legacy);
                helper.method_46226(migrated.method_31574(ModRegistries.essence(effect).get()),
                        oldId + " must transmute to its matching current item");
                // Both the count and the name component must come through unchanged.
                helper.method_46226(migrated.method_7947() == 64
                        && name.equals(migrated.method_57824(class_9334.field_49631)),
                        oldId + " transmutation must preserve a full stack and components");
            }

            // The migration must descend into container contents, preserve empty slots and
            // component data, and leave unrelated stacks untouched.
            class_2960 oldGrowthId = class_2960.method_60655(LegacyMigration.LEGACY_NAMESPACE, "growth_essence");
            // Count 7 and a name component give the nested stack values that would show if
            // migration rebuilt it wrongly.
            class_1799 nestedLegacy = new class_1799(class_7923.field_41178.method_10223(oldGrowthId), 7);
            nestedLegacy.method_57379(class_9334.field_49631, class_2561.method_43470("nested"));
            class_1799 shulker = new class_1799(class_1802.field_8545);
            // Slot order is an empty stack, the legacy stack, then an unrelated stack of 2; the
            // checks below index into this order.
            shulker.method_57379(class_9334.field_49622, class_9288.method_57493(List.of(
                    class_1799.field_8037, nestedLegacy, new class_1799(class_1802.field_20391, 2))));
            class_1799 migratedContainer = LegacyMigration.migrateCarriedStack(shulker);
            List<class_1799> nested = migratedContainer.method_57824(class_9334.field_49622)
                    .method_57489().toList();
            // Size 3 with an empty first entry shows that the empty slot was kept in place rather
            // than dropped.
            helper.method_46226(nested.size() == 3 && nested.get(0).method_7960(),
                    "nested migration must preserve empty slot positions");
            helper.method_46226(nested.get(1).method_31574(ModRegistries.GROWTH_ESSENCE.get()),
                    "nested legacy stack must transmute to current item");
            helper.method_46226(nested.get(1).method_7947() == 7
                    && class_2561.method_43470("nested")
                    .equals(nested.get(1).method_57824(class_9334.field_49631)),
                    "legacy transmutation must preserve count and data components");
            helper.method_46226(nested.get(2).method_31574(class_1802.field_20391) && nested.get(2).method_7947() == 2,
                    "nested migration must leave unrelated stacks unchanged");
            class_1799 current = new class_1799(ModRegistries.NORMAL_ESSENCE.get());
            // Reference equality: a stack already holding a current item must come back as the
            // same object, not a copy.
            helper.method_46226(LegacyMigration.migrateCarriedStack(current) == current,
                    "current items must not be rebuilt during legacy migration");
            // Reached only when every statement above completed without throwing.
            helper.method_36036();
        } finally {
            // Runs even when a check throws, so the next test sees the original three fields and
            // bounds derived from them.
            SizeVariationsConfig.ENABLED = originalEnabled;
            SizeVariationsConfig.ROLL_CHANCE = originalRollChance;
            SizeVariationsConfig.ROLL_FALLBACK = originalRollFallback;
            CobblemonBounds.applyConfiguredState();
        }
    }

    /**
     * Checks one essence through the global item registry: the id is registered and resolves to
     * the same object as the ModRegistries holder. That object must be a SizeEssenceItem bound to
     * this effect, accept only the owner, use the SIZE_CHANGED sound and report 64 from
     * method_7882.
     */
    private static void assertEssenceRegistered(class_4516 helper, EssenceEffect effect, String path) {
        helper.method_46226(class_7923.field_41178.method_10250(Constants.id(path)), path + " must be registered");
        class_1792 item = class_7923.field_41178.method_10223(Constants.id(path));
        helper.method_46226(item == ModRegistries.essence(effect).get(),
                path + " must populate its loader-neutral holder");
        helper.method_46226(item instanceof SizeEssenceItem essence && essence.effect() == effect,
                path + " must bind the matching essence effect");
        SizeEssenceItem essence = (SizeEssenceItem) item;
        helper.method_46226(essence.getAccepted().equals(Set.of(PokemonEntityInteraction.Ownership.OWNER)),
                path + " must remain owner-only");
        helper.method_46226(essence.getSound() == ModRegistries.SIZE_CHANGED.get(),
                path + " must use the registered size-change sound");
        helper.method_46226(essence.method_7882() == 64,
                path + " must preserve legacy full-stack compatibility");
    }
}
