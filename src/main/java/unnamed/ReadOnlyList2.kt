package unnamed

import kotlin.collections.AbstractList

/**
 * Read-only list base whose membership checks go through [indexOf] and whose
 * iterators and sub lists are built on top of [listIterator] and [get].
 */
abstract class ReadOnlyList2 : AbstractList<Any?>(), MutableCollectionView {

    /**
     * Membership follows indexOf, so contains and containsAll both depend on it; -1 means absent.
     */
    override final operator fun contains(element: Any?) = indexOf(element) != -1

    /**
     * An empty collection always passes, since all() on no elements is true.
     */
    override final fun containsAll(elements: Collection<Any?>) = elements.all(this::contains)

    override final fun iterator(): Iterator<Any?> = listIterator(0)

    override final fun listIterator(): ListIterator<Any?> = this.listIterator(0)

    override final fun subList(fromIndex: Int, toIndex: Int): List<Any?> = super.subList(fromIndex, toIndex)
}
