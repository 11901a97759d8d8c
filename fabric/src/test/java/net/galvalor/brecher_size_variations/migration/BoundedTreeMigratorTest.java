/*
 * Tests BoundedTreeMigrator.migrate on a small record tree. The adapter turns nodes named old into
 * new and rebuilds parents from their children. The tests check the depth limit, the shared
 * conversion budget, and that unchanged subtrees come back as the same objects.
 */
package net.galvalor.brecher_size_variations.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class BoundedTreeMigratorTest {
    record Node(String name, List<Node> kids) {
        Node(String name, Node... kids) {
            this(name, List.of(kids));
        }
    }

    // "old" nodes become "new"; anything else is returned as the same instance.
    private static final BoundedTreeMigrator.Adapter<Node> ADAPTER = new BoundedTreeMigrator.Adapter<>() {
        public Node convert(Node n) { return n.name().equals("old") ? new Node("new", n.kids()) : n; }
        public List<Node> children(Node n) { return n.kids(); }
        public Node rebuild(Node n, List<Node> kids) { return new Node(n.name(), kids); }
    };

    @Test
    void depthCapLeavesDeeperNodesUnconverted() {
        // With depth 1 the root at depth 0 and its child at depth 1 convert, while the grandchild
        // at depth 2 stays old.
        Node tree = new Node("old", new Node("old", new Node("old")));
        Node out = BoundedTreeMigrator.migrate(tree, 1, new BoundedTreeMigrator.Budget(100), ADAPTER);
        assertEquals(new Node("new", new Node("new", new Node("old"))), out);
    }

    @Test
    void budgetCapsTheNodesConverted() {
        // A budget of 2 is spent on the root and then the first child, so the last two children
        // stay old and the budget ends at 0.
        Node tree = new Node("old", new Node("old"), new Node("old"), new Node("old"));
        BoundedTreeMigrator.Budget budget = new BoundedTreeMigrator.Budget(2);
        Node out = BoundedTreeMigrator.migrate(tree, 5, budget, ADAPTER);
        assertEquals(new Node("new", new Node("new"), new Node("old"), new Node("old")), out);
        assertEquals(0, budget.remaining());
    }

    @Test
    void untouchedSubtreesKeepTheirIdentity() {
        // keep holds no old node, so the migrated root must reuse it by identity while only the c
        // branch is rebuilt, and migrating keep alone must return keep itself.
        Node keep = new Node("a", new Node("b"));
        Node tree = new Node("root", keep, new Node("c", new Node("old")));
        Node out = BoundedTreeMigrator.migrate(tree, 5, new BoundedTreeMigrator.Budget(100), ADAPTER);
        assertSame(keep, out.kids().get(0));
        assertEquals(new Node("c", new Node("new")), out.kids().get(1));
        assertSame(keep, BoundedTreeMigrator.migrate(keep, 5, new BoundedTreeMigrator.Budget(100), ADAPTER));
    }
}
