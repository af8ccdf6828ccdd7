package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument function whose [kind] picks a branch. Kind 0 walks a hash set, and the rest
 * resolve a view model for a page and owner.
 */
class LazyInitializer(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Records every element of the set. The metadata packs 8 one-byte slots into each
                // Long.
                val set: HashedSet = receiver as MutableHashedSet
                val elements = set.elements
                val metadata = set.metadata
                // Index of the last group to scan; a metadata array of size 1 scans nothing.
                val lastIndex = metadata.size - 2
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
                                    val element = elements[(index shl 3) + offset]
                                    (argument as ChangeTarget as ChangeRecorder).record(element)
                                }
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
                            break
                        }
                        index++
                    }
                }
                Unit
            }

            // Kinds 1 to 15 and the default differ only in the page type, view model class and
            // owner type. The two null arguments are the same in every branch.
            1 -> {
                val reference = HomeViewModel::class
                val owner = argument as HomePageOwner
                ViewModelResolver.resolve(receiver as HomePage, reference, null, owner, null)
            }

            2 -> {
                val reference = ListViewModel::class
                val owner = argument as ListPageOwner
                ViewModelResolver.resolve(receiver as ListPage, reference, null, owner, null)
            }

            3 -> {
                val reference = FlowViewModel::class
                val owner = argument as ActivityOwner
                ViewModelResolver.resolve(receiver as FlowStartPage, reference, null, owner, null)
            }

            // Kinds 3 to 8 all resolve FlowViewModel against an ActivityOwner, one per flow page.
            4 -> {
                val reference = FlowViewModel::class
                val owner = argument as ActivityOwner
                ViewModelResolver.resolve(receiver as FlowInputPage, reference, null, owner, null)
            }

            5 -> {
                val reference = FlowViewModel::class
                val owner = argument as ActivityOwner
                ViewModelResolver.resolve(receiver as FlowChoicePage, reference, null, owner, null)
            }

            6 -> {
                val reference = FlowViewModel::class
                val owner = argument as ActivityOwner
                ViewModelResolver.resolve(receiver as FlowDetailPage, reference, null, owner, null)
            }

            7 -> {
                val reference = FlowViewModel::class
                val owner = argument as ActivityOwner
                ViewModelResolver.resolve(receiver as FlowReviewPage, reference, null, owner, null)
            }

            8 -> {
                val reference = FlowViewModel::class
                val owner = argument as ActivityOwner
                ViewModelResolver.resolve(receiver as FlowResultPage, reference, null, owner, null)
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

            11 -> {
                val reference = AccountViewModel::class
                val owner = argument as ActivityOwner
                ViewModelResolver.resolve(receiver as AccountPage, reference, null, owner, null)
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

            14 -> {
                val reference = SearchViewModel::class
                val owner = argument as SearchPageOwner
                ViewModelResolver.resolve(receiver as SearchPage, reference, null, owner, null)
            }

            15 -> {
                val reference = StatsViewModel::class
                val owner = argument as ActivityOwner
                ViewModelResolver.resolve(receiver as StatsPage, reference, null, owner, null)
            }

            else -> {
                // Every kind above 15 resolves SettingsViewModel.
                val reference = SettingsViewModel::class
                val owner = argument as ActivityOwner
                ViewModelResolver.resolve(receiver as SettingsPage, reference, null, owner, null)
            }
        }
    }
}
