/*
 * A zero-argument function whose kind, fixed at construction, picks the job run on invoke. Kind 0
 * walks the metadata of the set in receiver group by group, passes each stored element to the
 * recorder in argument and returns Unit. The other listed kinds cast receiver to a page and
 * argument to its owner, then return what ViewModelResolver.resolve yields for a fixed view model
 * class. A kind with no branch returns Unit without touching receiver or argument.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// LazyInitializer's kind 0 copies androidx.collection's ScatterSet walk (not served); kinds 2, 9, 10, 12 and 13 look up view models of screens that exist under no name (no code calls them).
class LazyInitializerLibraryKinds(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Kinds 1, 3 to 8, 11 and any kind above 13 take the else branch.
        return when (kind) {
            0 -> {
                // Records every element of the set. The metadata packs 8 one-byte slots into each
                // Long.
                val set: HashedSet = receiver as MutableHashedSet
                val elements = set.elements
                val metadata = set.metadata
                // Index of the last group to scan; a metadata array of size 1 scans nothing.
                val lastIndex = metadata.size - 2
                // An empty metadata array gives -2 and also skips the loop.
                if (lastIndex >= 0) {
                    var index = 0
                    while (true) {
                        var slot = metadata[index]
                        // Skip groups in which no slot holds an element
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // A full group scans 8 slots, but the group at lastIndex scans 7. For
                            // index < lastIndex the shifted value is 0, and at index == lastIndex
                            // it is 1.
                            val count = 8 - ((index - lastIndex).inv() ushr 31)
                            for (offset in 0 until count) {
                                // A slot byte below 128 holds an element, found at group * 8 +
                                // offset.
                                if ((slot and 0xffL) < 128L) {
                                    // Example: group 1, offset 3 reads elements[(1 shl 3) + 3],
                                    // which is elements[11].
                                    val element = elements[(index shl 3) + offset]
                                    (argument as ChangeTarget as ChangeRecorder).record(element)
                                }
                                // Moves the next slot's byte into the low 8 bits for the next
                                // offset's check.
                                slot = slot shr 8
                            }
                            // Only the group at lastIndex has a count of 7, so the walk ends
                            // there.
                            if (count != 8) {
                                break
                            }
                        }
                        // Reached at the last group when its group check skipped it.
                        if (index == lastIndex) {
                            // Stops after lastIndex whether or not that group held elements, so
                            // the scan covers groups 0 to lastIndex.
                            break
                        }
                        index++
                    }
                }
                // Kind 0 runs only for the records it makes, so its value is Unit.
                Unit
            }

            2 -> {
                // Each view model branch passes the page, the view model's class, the owner and
                // two nulls to ViewModelResolver.resolve and returns its result. The branches
                // differ only in these classes.
                val reference = ListViewModel::class
                val owner = argument as ListPageOwner
                ViewModelResolver.resolve(receiver as ListPage, reference, null, owner, null)
            }

            9 -> {
                val reference = ContentViewModel::class
                val owner = argument as ContentPageOwner
                ViewModelResolver.resolve(receiver as ContentPage, reference, null, owner, null)
            }

            10 -> {
                val reference = SelectionViewModel::class
                val owner = argument as ContentPageOwner
                ViewModelResolver.resolve(receiver as ContentPage, reference, null, owner, null)
            }

            12 -> {
                val reference = SelectionViewModel::class
                val owner = argument as SelectionPageOwner
                ViewModelResolver.resolve(receiver as SelectionPage, reference, null, owner, null)
            }

            13 -> {
                val reference = ContentViewModel::class
                val owner = argument as SelectionPageOwner
                ViewModelResolver.resolve(receiver as SelectionPage, reference, null, owner, null)
            }
            else -> Unit
        }
    }
}
