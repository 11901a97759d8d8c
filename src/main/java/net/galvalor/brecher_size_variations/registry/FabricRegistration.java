/*
 * Registers the mod's content into the registries and publishes each result to the matching
 * ModRegistries holder. init registers the five essence items, then the size_changed sound event,
 * then the essences creative tab, and finally the legacy-namespace aliases. Each holder can be set
 * once, so calling init a second time throws from Holder.set. The tab's icon and entry callbacks
 * read the item holders only when invoked, by which time init has already set them.
 */
package net.galvalor.brecher_size_variations.registry;

import java.util.Locale;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;
import net.galvalor.brecher_size_variations.Constants;
import net.galvalor.brecher_size_variations.item.SizeEssenceItem;
import net.galvalor.brecher_size_variations.migration.LegacyMigration;
import net.galvalor.brecher_size_variations.size.EssenceEffect;

public final class FabricRegistration {
    private FabricRegistration() {
    }

    public static void init() {
        registerEssence("tiny_essence", EssenceEffect.TINY, ModRegistries.TINY_ESSENCE);
        registerEssence("normal_essence", EssenceEffect.NORMAL, ModRegistries.NORMAL_ESSENCE);
        registerEssence("huge_essence", EssenceEffect.HUGE, ModRegistries.HUGE_ESSENCE);
        registerEssence("shrink_essence", EssenceEffect.SHRINK, ModRegistries.SHRINK_ESSENCE);
        registerEssence("growth_essence", EssenceEffect.GROWTH, ModRegistries.GROWTH_ESSENCE);

        class_3414 sound = class_2378.method_10230(class_7923.field_41172,
                Constants.id("size_changed"),
                class_3414.method_47908(Constants.id("size_changed")));
        // The holder captures the already-registered instance, so every get() returns that same
        // object.
        ModRegistries.SIZE_CHANGED.set(() -> sound);

        class_1761 tab = class_2378.method_10230(class_7923.field_44687,
                Constants.id("essences"),
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup.brecher_size_variations"))
                        .method_47320(() -> ModRegistries.NORMAL_ESSENCE.get().method_7854())
                        .method_47317((parameters, output) -> {
                            output.method_45421(ModRegistries.TINY_ESSENCE.get());
                            output.method_45421(ModRegistries.NORMAL_ESSENCE.get());
                            output.method_45421(ModRegistries.HUGE_ESSENCE.get());
                            output.method_45421(ModRegistries.SHRINK_ESSENCE.get());
                            output.method_45421(ModRegistries.GROWTH_ESSENCE.get());
                        })
                        .method_47324());
        ModRegistries.ESSENCES_TAB.set(() -> tab);

        registerLegacyAliases();
    }

    /**
     * Registers one SizeEssenceItem for the effect under Constants.id(path) and stores that same
     * instance in the given holder.
     */
    private static void registerEssence(String path, EssenceEffect effect,
                                        ModRegistries.Holder<class_1792> holder) {
        class_1792 item = class_2378.method_10230(class_7923.field_41178, Constants.id(path),
                new SizeEssenceItem(effect));
        holder.set(() -> item);
    }

    /**
     * Registers the essences again under the legacy 'cobblemonsizevariation' namespace, unless a loaded
     * mod owns that namespace or an ID is already taken.
     */
    private static void registerLegacyAliases() {
        // Bails out before touching the item registry when that namespace's mod is loaded, so no
        // aliases are registered at all.
        if (FabricLoader.getInstance().isModLoaded(LegacyMigration.LEGACY_NAMESPACE)) {
            Constants.LOG.error("Legacy namespace '{}' is owned by a loaded mod; compatibility aliases were not registered",
                    LegacyMigration.LEGACY_NAMESPACE);
            return;
        }
        for (EssenceEffect effect : EssenceEffect.values()) {
            // E.g. EssenceEffect.TINY gives "tiny_essence", the same path as the primary item, so
            // each alias mirrors one primary item ID under the legacy namespace.
            String path = effect.name().toLowerCase(Locale.ROOT) + "_essence";
            class_2960 id = class_2960.method_60655(LegacyMigration.LEGACY_NAMESPACE, path);
            if (class_7923.field_41178.method_10250(id)) {
                Constants.LOG.error("Legacy item ID {} is already registered; compatibility alias skipped", id);
            } else {
                // Aliases are new SizeEssenceItem instances, separate from the primary items, and
                // are not stored in any holder.
                class_2378.method_10230(class_7923.field_41178, id, new SizeEssenceItem(effect));
            }
        }
    }
}
