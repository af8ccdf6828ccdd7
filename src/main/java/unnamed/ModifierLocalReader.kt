/*
 * Lets a modifier node read modifier-local values provided above it. readLocal climbs first
 * through the nodes before this one in its own layout node, then through each ancestor layout
 * node's chain from tail toward head. It returns the value from the nearest ModifierLocalReader
 * whose locals() has the key. locals() returns LocalValueMap.EMPTY unless overridden, so a reader
 * provides nothing by default.
 */
package unnamed

import kotlin.jvm.functions.Function0

interface ModifierLocalReader : ModifierNodeBase {
    /**
     * Looks for the value of [key] in the ancestor nodes; if no ancestor provides it,
     * the key's default value is returned.
     */
    fun readLocal(key: ModifierLocalKey): Any? {
        val node = (this as ModifierNode).node
        val attached = node.isAttached
        // An unattached node has no tree to search; StateErrors.fail is called and a
        // NullPointerException follows.
        if (!attached) {
            StateErrors.fail("ModifierLocal accessed from an unattached node")
            throw NullPointerException()
        }
        check(attached) { "visitAncestors called on an unattached node" }
        var parent: ModifierNode? = node.parent
        var layoutNode: LayoutTreeNode? = NodeTree.requireLayoutNode(this)
        while (layoutNode != null) {
            // 0x20 marks nodes that take part in modifier locals
            if ((layoutNode.nodes.head.aggregateChildKindSet and 0x20) != 0) {
                while (parent != null) {
                    if ((parent.kindSet and 0x20) != 0) {
                        var current: ModifierNode? = parent
                        var stack: NodeVector? = null
                        while (current != null) {
                            if (current is ModifierLocalReader) {
                                if (current.locals().hasValue(key)) {
                                    return current.locals().readValue(key)
                                }
                            } else if ((current.kindSet and 0x20) != 0 && current is DelegatorNode) {
                                // Among delegates with the bit, the first becomes current
                                // directly. From the second one on, current and each further match
                                // go onto a stack that is created on demand with room for 16.
                                var count = 0
                                var delegate: ModifierNode? = current.delegate
                                while (delegate != null) {
                                    if ((delegate.kindSet and 0x20) != 0) {
                                        if (++count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = NodeVector(arrayOfNulls<ModifierNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // Exactly one matching delegate: it is searched next without
                                // touching the stack.
                                if (count == 1) {
                                    continue
                                }
                            }
                            // Otherwise the search continues with the next stacked node, and the
                            // search under this parent ends when pop yields null.
                            current = NodeTree.pop(stack)
                        }
                    }
                    parent = parent.parent
                }
            }
            layoutNode = layoutNode.parentNode()
            val nodes = layoutNode?.nodes
            // Each ancestor layout node's chain is entered at its tail and walked through parent
            // links toward its head.
            parent = if (nodes != null) nodes.tail else null
        }
        // No provider was found, so the key's default factory is invoked; this happens on every
        // such call, and the value is not cached.
        return (key.defaultFactory as Function0<*>).invoke()
    }

    /**
     * Values provided by this node; none by default.
     */
    fun locals(): LocalValueMap = LocalValueMap.EMPTY
}
