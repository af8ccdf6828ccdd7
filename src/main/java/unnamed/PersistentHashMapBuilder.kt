/*
 * A mutable map over a hash trie whose root node is replaced on each put, remove, putAll and
 * clear. Each mutating call passes the builder itself to the node, and the node can report a
 * displaced value through replacedValue. Only keys of type LocalKey, and values of type
 * LocalValue, are treated as possibly present. updateSize sets the size and increments modCount
 * together.
 */
package unnamed

import kotlin.collections.AbstractMutableMap

class PersistentHashMapBuilder : AbstractMutableMap<Any?, Any?>() {
    lateinit var root: TrieNode
    @JvmField
    var entrySetView: PersistentTrieMap? = null
    @JvmField
    var hashMapVersion: FragmentTag? = null
    @JvmField
    var modCount: Int = 0
    @JvmField
    var size0: Int = 0
    @JvmField
    var replacedValue: Any? = null

    /**
     * Reuses the cached view while it still wraps the current root. After the root changes, it
     * builds a new PersistentTrieMap from root and size and sets hashMapVersion to a new
     * FragmentTag(16). entrySetView must already be set before the first call.
     */
    fun getEntrySetView(): PersistentTrieMap {
        val root = root

        var view = entrySetView!!
        if (root !== view.node) {
            hashMapVersion = FragmentTag(16)
            view = PersistentTrieMap(this.root, size)
        }

        entrySetView = view
        return view
    }

    /**
     * A null key hashes as 0 here, in getNodeValue and in every mutation.
     */
    fun hasKey(key: Any?): Boolean = root.containsKey(key?.hashCode() ?: 0, 0, key)

    override val size: Int
        get() = size0

    fun getNodeValue(key: Any?): Any? = root.findValue(key?.hashCode() ?: 0, 0, key)

    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>> get() = BuilderSetView(0, this)

    override val keys: MutableSet<Any?> get() = BuilderSetView(1, this)

    override val values: MutableCollection<Any?> get() = BuilderValuesView(this)

    override fun put(key: Any?, value: Any?): Any? {
        // Cleared first, so the value returned is only what this node call set, not a value left
        // over from an earlier call.
        replacedValue = null
        root = root.putMutable(key?.hashCode() ?: 0, key, value, 0, this)
        return replacedValue
    }

    override fun remove(key: Any?): Any? {
        // A key that is not a LocalKey returns null without touching the trie, and the same filter
        // guards containsKey, get and getOrDefault.
        if (key !is LocalKey) return null

        return removeNode(key)
    }

    override fun clear() {
        root = TrieNode.EMPTY
        updateSize(0)
    }

    override fun containsKey(key: Any?): Boolean {
        if (key !is LocalKey) return false

        return hasKey(key)
    }

    fun updateSize(newSize: Int) {
        this.size0 = newSize
        modCount++
    }

    override fun putAll(from: Map<out Any?, Any?>) {
        // When the source is a TrieMapBase, or another builder through its entry view, its trie is
        // merged node by node. Any other map falls back to the inherited putAll.
        val fromEntrySet = from as? TrieMapBase ?: (from as? PersistentHashMapBuilder)?.getEntrySetView()
        if (fromEntrySet != null) {
            val mutator = DeltaCounter()
            mutator.count = 0

            val oldSize = size
            val node = fromEntrySet.node
            root = root.putAllMutable(node, 0, mutator, this)
            // The new size is the sum of both sizes minus mutator.count, which putAllMutable fills
            // in. For example, 3 + 2 with a count of 1 gives 4. modCount only moves when the size
            // changes.
            val newSize = oldSize + fromEntrySet.size - mutator.count
            if (oldSize != newSize) updateSize(newSize)
        } else {
            super.putAll(from)
        }
    }

    override operator fun get(key: Any?): Any? {
        if (key !is LocalKey) return null

        return getNodeValue(key)
    }

    fun removeNode(key: Any?): Any? {
        replacedValue = null
        // A null result from the node means the trie became empty, so the root falls back to
        // TrieNode.EMPTY.
        root = root.removeMutable(key?.hashCode() ?: 0, key, 0, this) ?: TrieNode.EMPTY
        return replacedValue
    }

    override fun containsValue(value: Any?): Boolean {
        if (value !is LocalValue) return false
        return super.containsValue(value)
    }

    override fun remove(key: Any?, value: Any?): Boolean {
        val oldSize = size
        root = root.removeEntryMutable(key?.hashCode() ?: 0, key, value, 0, this) ?: TrieNode.EMPTY
        // The result is whether the size changed, which is how a matching removal is detected.
        return oldSize != size
    }

    override fun getOrDefault(key: Any?, defaultValue: Any?): Any? {
        if (key !is LocalKey) return defaultValue

        return super.getOrDefault(key, defaultValue)
    }
}
