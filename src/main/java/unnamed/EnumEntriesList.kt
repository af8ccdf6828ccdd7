/*
 * Presents an enum's constant array as a read-only list that also serves as its EnumEntries.
 * Element lookups index the array by the element's ordinal and confirm identity instead of
 * scanning. Java serialization writes a proxy holding the array in place of this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries
import kotlin.enums.EnumEntriesSerializationProxy

/**
 * List implementation of [EnumEntries] backed by the array of enum constants.
 */
internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {
    
    override val size: Int
        get() = entries.size

    override fun contains(element: E): Boolean {
        val ordinal = element.ordinal
        // The identity comparison rejects an element whose ordinal lands on a different constant.
        return entries.getOrNull(ordinal) === element
    }
    
    override fun get(index: Int): E {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }
    
    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: E): Int = indexOf(element)

    /** Replace an instance of the [EnumEntries] with its serializable proxy. */
    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
