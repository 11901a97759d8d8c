/*
 * Rewrites item stacks whose registry id is in the legacy namespace and ends in "_essence" into
 * this mod's essence item for the matching EssenceEffect. Stacks nested in the contents component
 * read through field_49622 are reached through BoundedTreeMigrator, up to MAX_DEPTH levels.
 * scanPlayer walks the player's inventory and then the enderChest container as one slot range,
 * spending at most MAX_STACKS_PER_SCAN conversions per call. It keeps a per-player cursor so the
 * next call resumes where the last one stopped. migrateCarriedStack handles a single stack with
 * its own fresh budget.
 */
package net.galvalor.brecher_size_variations.migration;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9288;
import net.minecraft.class_9334;
import net.galvalor.brecher_size_variations.Constants;
import net.galvalor.brecher_size_variations.platform.Services;
import net.galvalor.brecher_size_variations.registry.ModRegistries;
import net.galvalor.brecher_size_variations.size.EssenceEffect;

public final class LegacyMigration {
    public static final String LEGACY_NAMESPACE = "cobblemonsizevariation";

    private static final int MAX_DEPTH = 8;
    private static final int MAX_STACKS_PER_SCAN = 512;
    /**
     * Weak keys let a player's entry go away once nothing else holds that player object.
     */
    private static final Map<class_3222, Integer> NEXT_SCAN_SLOT = new WeakHashMap<>();
    private static final BoundedTreeMigrator.Adapter<class_1799> STACK_ADAPTER =
            new BoundedTreeMigrator.Adapter<>() {
                @Override
                public class_1799 convert(class_1799 value) {
                    // Empty stacks are returned unchanged.
                    return value.method_7960() ? value : transmuteAlias(value);
                }

                @Override
                public List<class_1799> children(class_1799 value) {
                    class_9288 contents = value.method_57824(class_9334.field_49622);
                    // A stack without the contents component has no children, which ends the
                    // descent there.
                    return contents == null ? List.of() : contents.method_57489().toList();
                }

                @Override
                public class_1799 rebuild(class_1799 value, List<class_1799> children) {
                    // The stack is copied before the component is set, so the original stays
                    // unchanged and the new instance marks the slot for replacement.
                    class_1799 rebuilt = value.method_7972();
                    rebuilt.method_57379(class_9334.field_49622, class_9288.method_57493(children));
                    return rebuilt;
                }
            };

    private LegacyMigration() {}

    public static void scanPlayer(class_3222 player) {
        // Nothing is converted while a mod with the legacy namespace is loaded.
        if (Services.platform().isModLoaded(LEGACY_NAMESPACE)) {
            return;
        }

        BoundedTreeMigrator.Budget budget = new BoundedTreeMigrator.Budget(MAX_STACKS_PER_SCAN);
        class_1263 inventory = player.method_31548();
        class_1263 enderChest = player.method_7274();
        int totalSlots = inventory.method_5439() + enderChest.method_5439();
        // Guards the floorMod below, which throws ArithmeticException on a zero divisor.
        if (totalSlots == 0) {
            return;
        }

        // floorMod keeps a stale cursor in range if the slot count shrank; a stored 70 with 68
        // slots resumes at 2.
        int start = Math.floorMod(NEXT_SCAN_SLOT.getOrDefault(player, 0), totalSlots);
        int slot = start;

        // The loop stops after one full lap or when the budget is spent. The next call resumes
        // at the slot where it ran out, with a fresh budget, so large inventories are covered
        // over several calls. Only a slot that alone outgrows a budget is passed when cut off.
        for (int visited = 0; visited < totalSlots && budget.remaining() > 0; visited++) {
            // Slots past the inventory map into enderChest; with a 10-slot inventory, slot 12 is
            // enderChest slot 2.
            if (slot < inventory.method_5439()) {
                migrateSlot(inventory, slot, budget);
            } else {
                migrateSlot(enderChest, slot - inventory.method_5439(), budget);
            }
            // Stopping without advancing makes the next call retry this slot with a full budget.
            // The start-slot exception still advances past a slot that spent the whole budget, so
            // scanning cannot stall there.
            if (budget.remaining() == 0 && slot != start) break;
            slot = (slot + 1) % totalSlots;
        }

        // The stored slot is the first one not yet visited in full.
        NEXT_SCAN_SLOT.put(player, slot);
    }

    public static class_1799 migrateCarriedStack(class_1799 stack) {
        return migrateStack(stack, new BoundedTreeMigrator.Budget(MAX_STACKS_PER_SCAN));
    }

    private static void migrateSlot(class_1263 container, int slot, BoundedTreeMigrator.Budget budget) {
        class_1799 before = container.method_5438(slot);
        class_1799 after = migrateStack(before, budget);
        // The slot is written only when migration produced a new instance.
        if (after != before) {
            container.method_5447(slot, after);
        }
    }

    static class_1799 migrateStack(class_1799 original, BoundedTreeMigrator.Budget budget) {
        if (original.method_7960()) {
            return original;
        }
        return BoundedTreeMigrator.migrate(original, MAX_DEPTH, budget, STACK_ADAPTER);
    }

    private static class_1799 transmuteAlias(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        // For example, an id of cobblemonsizevariation:x_essence has the path x_essence, which
        // passes this check and yields the effect name X.
        if (!id.method_12836().equals(LEGACY_NAMESPACE) || !id.method_12832().endsWith("_essence")) {
            return stack;
        }

        String effectName = id.method_12832().substring(0, id.method_12832().length() - "_essence".length());
        try {
            EssenceEffect effect = EssenceEffect.valueOf(effectName.toUpperCase(Locale.ROOT));
            // The stack is re-made as this mod's registered essence item for the parsed effect.
            return stack.method_60503(ModRegistries.essence(effect).get());
        } catch (IllegalArgumentException ignored) {
            Constants.LOG.warn("Encountered unknown legacy essence {}", id);
            return stack;
        }
    }
}
