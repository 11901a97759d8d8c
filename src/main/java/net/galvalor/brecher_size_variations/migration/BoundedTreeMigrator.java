/*
 * Applies an adapter's conversion to a tree in pre-order, bounded by a maximum depth and by a
 * Budget shared across the whole walk. Each node that gets converted costs one unit, and nodes
 * past the depth limit or the budget come back as the same instance. A parent is rebuilt from its
 * migrated children only when at least one child result differs from its input by reference.
 * Callers can reuse one Budget across several trees to cap the total work.
 */
package net.galvalor.brecher_size_variations.migration;

import java.util.ArrayList;
import java.util.List;

public final class BoundedTreeMigrator {
    private BoundedTreeMigrator() {}

    public interface Adapter<T> {
        T convert(T value);

        List<T> children(T value);

        T rebuild(T value, List<T> children);
    }

    public static final class Budget {
        private int remaining;

        public Budget(int maximumWork) {
            // A negative limit is clamped to zero, so no node is converted.
            this.remaining = Math.max(0, maximumWork);
        }

        public int remaining() {
            return remaining;
        }

        private boolean take() {
            if (remaining <= 0) {
                return false;
            }
            remaining--;
            return true;
        }
    }

    public static <T> T migrate(T original, int maxDepth, Budget budget, Adapter<T> adapter) {
        return migrate(original, 0, maxDepth, budget, adapter);
    }

    private static <T> T migrate(T original, int depth, int maxDepth, Budget budget, Adapter<T> adapter) {
        // Depth starts at 0 at the root, so maxDepth 8 allows nine levels: depths 0 through 8 are
        // converted.
        if (depth > maxDepth || !budget.take()) {
            return original;
        }

        T converted = adapter.convert(original);
        // The node just converted is still returned even when its children cannot be visited.
        if (depth == maxDepth || budget.remaining() == 0) {
            return converted;
        }

        List<T> children = adapter.children(converted);
        if (children.isEmpty()) {
            return converted;
        }

        List<T> migratedChildren = new ArrayList<>(children.size());
        boolean changed = false;
        for (T child : children) {
            T migrated = migrate(child, depth + 1, maxDepth, budget, adapter);
            migratedChildren.add(migrated);
            // Change is detected by reference, so convert must return its input unchanged to avoid
            // a rebuild; returning an equal copy still counts as a change.
            changed |= migrated != child;
        }
        // rebuild gets the converted parent and the children in their original order.
        return changed ? adapter.rebuild(converted, migratedChildren) : converted;
    }
}
