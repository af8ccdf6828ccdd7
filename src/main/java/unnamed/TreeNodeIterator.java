/*
 * Walks tree nodes from nextNode toward lastNode, along left links when direction is 0 and right
 * links otherwise, and stops after returning lastNode. onNodeRemoved moves either end off a node
 * that is removed during iteration.
 */
package unnamed;

import java.util.Iterator;

public final class TreeNodeIterator extends LinkedNodeBase implements Iterator {
    public final int direction;
    public TreeNode lastNode;
    public TreeNode nextNode;

    public TreeNodeIterator(TreeNode start, TreeNode end, int direction) {
        super();
        this.direction = direction;
        this.lastNode = end;
        this.nextNode = start;
    }

    @Override
    public final void onNodeRemoved(TreeNode node) {
        // When the removed node is both ends, both are cleared and iteration is over.
        if (this.lastNode == node && node == this.nextNode) {
            this.nextNode = null;
            this.lastNode = null;
        }
        TreeNode treeNode = this.lastNode;
        if (treeNode == node) {
            switch (this.direction) {
                case 0:
                    // The end steps back toward the start through the link opposite to the one
                    // advance follows.
                    treeNode = node.right;
                    break;
                default:
                    treeNode = node.left;
                    break;
            }
            this.lastNode = treeNode;
        }
        TreeNode treeNode2 = this.nextNode;
        if (treeNode2 == node) {
            TreeNode treeNode3 = this.lastNode;
            // A removed start moves forward, unless it now equals the end or the end is gone; then
            // iteration ends.
            if (treeNode2 == treeNode3 || treeNode3 == null) {
                treeNode2 = null;
            } else {
                treeNode2 = advance(treeNode2);
            }
            this.nextNode = treeNode2;
        }
    }

    public final TreeNode advance(TreeNode node) {
        switch (this.direction) {
            case 0:
                return node.left;
            default:
                return node.right;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.nextNode != null;
    }

    @Override
    public final Object next() {
        TreeNode current = this.nextNode;
        TreeNode treeNode2 = this.lastNode;
        // Returning lastNode ends iteration. Calling next after hasNext is false, while lastNode
        // is set, passes null to advance and throws NullPointerException.
        if (current == treeNode2 || treeNode2 == null) {
            this.nextNode = null;
        } else {
            this.nextNode = advance(current);
        }
        return current;
    }
}
