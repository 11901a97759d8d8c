package net.galvalor.brecher_size_variations.registry;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.galvalor.brecher_size_variations.Constants;
import net.galvalor.brecher_size_variations.item.SizeEssenceItem;
import net.galvalor.brecher_size_variations.size.EssenceEffect;

/** DeferredRegister setup + registry-backed access for common code via ModRegistries. */
public final class NeoForgeRegistration {

    private NeoForgeRegistration() {
    }

    /**
     * All current content lives under the mod's own namespace.
     */
    private static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("brecher_size_variations");
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "brecher_size_variations");
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "brecher_size_variations");
    /** Essence items under the legacy namespace, kept so old item ids still resolve. */
    private static final DeferredRegister<Item> LEGACY_ITEMS =
            DeferredRegister.create(Registries.ITEM, "cobblemonsizevariation");

    /**
     * The holders resolve only after the registry event, so calling get() earlier throws.
     */
    private static final DeferredHolder<Item, Item> TINY = ITEMS.register("tiny_essence", () -> new SizeEssenceItem(EssenceEffect.TINY));
    private static final DeferredHolder<Item, Item> NORMAL = ITEMS.register("normal_essence", () -> new SizeEssenceItem(EssenceEffect.NORMAL));
    private static final DeferredHolder<Item, Item> HUGE = ITEMS.register("huge_essence", () -> new SizeEssenceItem(EssenceEffect.HUGE));
    private static final DeferredHolder<Item, Item> SHRINK = ITEMS.register("shrink_essence", () -> new SizeEssenceItem(EssenceEffect.SHRINK));
    private static final DeferredHolder<Item, Item> GROWTH = ITEMS.register("growth_essence", () -> new SizeEssenceItem(EssenceEffect.GROWTH));
    private static final DeferredHolder<SoundEvent, SoundEvent> SIZE_CHANGED =
            SOUNDS.register("size_changed", () -> SoundEvent.createVariableRangeEvent(Constants.id("size_changed")));
    /**
     * The icon and displayItems lambdas run lazily, after the items exist.
     */
    private static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("essences", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.brecher_size_variations"))
            .icon(() -> NORMAL.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // The order here is the order shown in the creative tab.
                output.accept((ItemLike) TINY.get());
                output.accept((ItemLike) NORMAL.get());
                output.accept((ItemLike) HUGE.get());
                output.accept((ItemLike) SHRINK.get());
                output.accept((ItemLike) GROWTH.get());
            })
            .build());

    /**
     * Call this from the mod constructor, before any registry event fires. Common code receives
     * suppliers, never the objects themselves.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        TABS.register(modEventBus);
        SOUNDS.register(modEventBus);
        // Method references defer get() until common code first needs the value.
        ModRegistries.TINY_ESSENCE.set(TINY::get);
        ModRegistries.NORMAL_ESSENCE.set(NORMAL::get);
        ModRegistries.HUGE_ESSENCE.set(HUGE::get);
        ModRegistries.SHRINK_ESSENCE.set(SHRINK::get);
        ModRegistries.GROWTH_ESSENCE.set(GROWTH::get);
        ModRegistries.SIZE_CHANGED.set(SIZE_CHANGED::get);
        ModRegistries.ESSENCES_TAB.set(TAB::get);
        // If a loaded mod owns the legacy namespace, skip the legacy items and log it.
        if (ModList.get().isLoaded("cobblemonsizevariation")) {
            Constants.LOG.error("Legacy namespace '{}' is owned by a loaded mod; compatibility aliases were not registered",
                    "cobblemonsizevariation");
            return;
        }
        // Makes one legacy item per EssenceEffect constant, for example TINY becomes
        // "tiny_essence". A new constant gets a legacy id here automatically, but ITEMS above
        // lists only five by hand.
        for (EssenceEffect effect : EssenceEffect.values()) {
            String path = effect.name().toLowerCase(Locale.ROOT) + "_essence";
            LEGACY_ITEMS.register(path, () -> new SizeEssenceItem(effect));
        }
        // Every legacy entry is added before the register is attached to the bus.
        LEGACY_ITEMS.register(modEventBus);
    }
}
