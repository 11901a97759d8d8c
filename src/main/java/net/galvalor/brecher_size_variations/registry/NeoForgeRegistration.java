/*
 * Declares the mod's deferred registers for five essence items, one sound and one creative tab. It
 * publishes suppliers for them to common code through ModRegistries. register must be called with
 * the mod bus during construction: it attaches the registers, then fills each ModRegistries slot
 * with a method reference that resolves its holder lazily. It also registers one item per
 * EssenceEffect under the legacy namespace, unless a loaded mod already claims that namespace.
 */
package net.galvalor.brecher_size_variations.registry;

import java.util.Locale;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_3414;
import net.minecraft.class_7924;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.galvalor.brecher_size_variations.Constants;
import net.galvalor.brecher_size_variations.item.SizeEssenceItem;
import net.galvalor.brecher_size_variations.migration.LegacyMigration;
import net.galvalor.brecher_size_variations.size.EssenceEffect;

/** DeferredRegister setup + registry-backed access for common code via ModRegistries. */
public final class NeoForgeRegistration {

    private NeoForgeRegistration() {
    }

    /**
     * The mod's own registers share Constants.MOD_ID, so item ids take the form <mod
     * id>:tiny_essence.
     */
    private static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(Constants.MOD_ID);
    private static final DeferredRegister<class_1761> TABS =
            DeferredRegister.create(class_7924.field_44688, Constants.MOD_ID);
    private static final DeferredRegister<class_3414> SOUNDS =
            DeferredRegister.create(class_7924.field_41225, Constants.MOD_ID);
    /** Essence items under the legacy namespace, kept so old item ids still resolve. */
    private static final DeferredRegister<class_1792> LEGACY_ITEMS =
            DeferredRegister.create(class_7924.field_41197, LegacyMigration.LEGACY_NAMESPACE);

    /**
     * Each supplier runs only when the item registry fires, so SizeEssenceItem is constructed
     * then, not when this class loads.
     */
    private static final DeferredHolder<class_1792, class_1792> TINY = ITEMS.register("tiny_essence", () -> new SizeEssenceItem(EssenceEffect.TINY));
    private static final DeferredHolder<class_1792, class_1792> NORMAL = ITEMS.register("normal_essence", () -> new SizeEssenceItem(EssenceEffect.NORMAL));
    private static final DeferredHolder<class_1792, class_1792> HUGE = ITEMS.register("huge_essence", () -> new SizeEssenceItem(EssenceEffect.HUGE));
    private static final DeferredHolder<class_1792, class_1792> SHRINK = ITEMS.register("shrink_essence", () -> new SizeEssenceItem(EssenceEffect.SHRINK));
    private static final DeferredHolder<class_1792, class_1792> GROWTH = ITEMS.register("growth_essence", () -> new SizeEssenceItem(EssenceEffect.GROWTH));
    /**
     * The sound's own id comes from Constants.id("size_changed"), the same path it is registered
     * under.
     */
    private static final DeferredHolder<class_3414, class_3414> SIZE_CHANGED =
            SOUNDS.register("size_changed", () -> class_3414.method_47908(Constants.id("size_changed")));
    /**
     * Item holders are read only inside lambdas passed to the builder, never while the tab
     * supplier itself runs.
     */
    private static final DeferredHolder<class_1761, class_1761> TAB = TABS.register("essences", () -> class_1761.builder()
            .method_47321(class_2561.method_43471("itemGroup.brecher_size_variations"))
            .method_47320(() -> NORMAL.get().method_7854())
            .method_47317((parameters, output) -> {
                output.method_45421(TINY.get());
                output.method_45421(NORMAL.get());
                output.method_45421(HUGE.get());
                output.method_45421(SHRINK.get());
                output.method_45421(GROWTH.get());
            })
            .method_47324());

    public static void register(IEventBus modEventBus) {
        // The registers must be attached before the registry events fire. Entries added after that
        // point would never be registered.
        ITEMS.register(modEventBus);
        TABS.register(modEventBus);
        SOUNDS.register(modEventBus);
        // Method references defer each holder's get() until common code calls the supplier. Before
        // registration completes, the holder has no value yet.
        ModRegistries.TINY_ESSENCE.set(TINY::get);
        ModRegistries.NORMAL_ESSENCE.set(NORMAL::get);
        ModRegistries.HUGE_ESSENCE.set(HUGE::get);
        ModRegistries.SHRINK_ESSENCE.set(SHRINK::get);
        ModRegistries.GROWTH_ESSENCE.set(GROWTH::get);
        ModRegistries.SIZE_CHANGED.set(SIZE_CHANGED::get);
        ModRegistries.ESSENCES_TAB.set(TAB::get);
        // If a loaded mod owns the legacy namespace, skip the legacy items and log it.
        if (ModList.get().isLoaded(LegacyMigration.LEGACY_NAMESPACE)) {
            Constants.LOG.error("Legacy namespace '{}' is owned by a loaded mod; compatibility aliases were not registered",
                    LegacyMigration.LEGACY_NAMESPACE);
            // Returning here also skips LEGACY_ITEMS.register, so the legacy register is never
            // attached to the bus.
            return;
        }
        // Each name is built from the lower-cased constant name plus _essence, e.g. TINY becomes
        // <legacy namespace>:tiny_essence. Locale.ROOT keeps the result independent of the system
        // locale; under Turkish rules, for instance, "I" would lower to a dotless i.
        for (EssenceEffect effect : EssenceEffect.values()) {
            String path = effect.name().toLowerCase(Locale.ROOT) + "_essence";
            // Each supplier builds its own SizeEssenceItem, separate from the item registered
            // under the mod's namespace.
            LEGACY_ITEMS.register(path, () -> new SizeEssenceItem(effect));
        }
        // The legacy register is attached last, once every legacy entry is queued.
        LEGACY_ITEMS.register(modEventBus);
    }
}
