/*
 * Runs one action on dispatcher, chosen by expectedVersion. Value 0 drains a DispatchLoop: it
 * hands every pending key of every observer entry to that entry's callback and repeats while
 * processPendingChanges reports more work. Values 1 and 10 resolve view models, and 9 builds an
 * input connection. Any other value returns Unit.
 */
package unnamed

import android.view.inputmethod.BaseInputConnection
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import kotlin.jvm.internal.Lambda

// ActivityProvider2's kinds 0 and 9 copy Compose runtime's SnapshotStateObserver notifications and Compose UI's text input connection; kinds 1 and 10 look up view models of hosts that exist under no name (no code calls them).
class ActivityProvider2LibraryKinds(@JvmField val dispatcher: Any, @JvmField val expectedVersion: Int) :
    Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (expectedVersion) {
            // Each outer pass delivers under the entries lock and then calls processPendingChanges
            // outside it. The loop ends when that call returns false.
            0 -> {
                // Deliver every pending key to its entry's callback until no changes remain
                do {
                    val loop = dispatcher as DispatchLoop
                    // synchronized is reentrant, so only the notifying flag stops a callback on
                    // the same thread from starting a nested delivery. Such a call skips delivery.
                    synchronized(loop.entries) {
                        if (!loop.notifying) {
                            loop.notifying = true
                            try {
                                val map = loop.entries
                                val count = map.size
                                // The inner do-while reads index 0 before checking the bound,
                                // hence the count check.
                                if (count > 0) {
                                    val arr = map.content
                                    var i = 0
                                    do {
                                        val entry = arr[i] as ObserverEntry
                                        val backing = entry.pendingKeys
                                        val keysArr = backing.keys
                                        val cw = backing.controlWords
                                        // This is the same control-word walk as in BaseHashMap:
                                        // the final word is not scanned, and the last scanned word
                                        // covers seven slots.
                                        val maxGroup = cw.size - 2
                                        // maxGroup is negative when there are fewer than two
                                        // control words, and then no key is visited before the
                                        // clear.
                                        if (maxGroup >= 0) {
                                            var gi = 0
                                            while (true) {
                                                var word = cw[gi]
                                                // The group is skipped when every one of its eight
                                                // bytes has its top bit set and its lowest bit
                                                // clear. Inverting the word and shifting it left by
                                                // 7 moves each byte's lowest bit up beside its top
                                                // bit for this test. Any other byte pattern sends
                                                // the group to the scan below.
                                                if (((word.inv() shl 7) and word and -0x7F7F7F7F7F7F7F80L) != -0x7F7F7F7F7F7F7F80L) {
                                                    // slots is 8 for groups before maxGroup and 7 for
                                                    // the group at maxGroup. With gi 2 and maxGroup 2,
                                                    // (0).inv() is -1, whose ushr 31 is 1, giving 7.
                                                    // With gi 1, (-1).inv() is 0, which gives 8.
                                                    val slots = 8 - ((gi - maxGroup).inv() ushr 31)
                                                    for (j in 0 until slots) {
                                                        // A byte below 128, with its top bit clear, marks a
                                                        // slot whose key is delivered.
                                                        if ((word and 0xffL) < 128L) {
                                                            // The key index is the group number times eight plus
                                                            // the byte position; for example, group 2 and byte 5
                                                            // give index 21.
                                                            val key = keysArr[(gi shl 3) + j]
                                                            entry.callback.invoke(key)
                                                        }
                                                        // Shifting by 8 brings the next slot's byte to the
                                                        // low end of the word.
                                                        word = word shr 8
                                                    }
                                                    // Only the group at maxGroup scans fewer than 8
                                                    // slots, so this ends the walk after that group.
                                                    if (slots != 8) {
                                                        break
                                                    }
                                                }
                                                // Reached at maxGroup only when that group was
                                                // skipped, since a scanned last group has already
                                                // broken out above.
                                                if (gi == maxGroup) {
                                                    break
                                                }
                                                gi++
                                            }
                                        }
                                        // Each entry's keys are cleared once delivered, so a key
                                        // is delivered at most once per pass.
                                        backing.clear()
                                    } while (++i < count)
                                }
                            } finally {
                                // Reset in finally so that a throwing callback does not block all
                                // later deliveries.
                                loop.notifying = false
                            }
                        }
                    }
                } while (DispatchLoop.processPendingChanges(dispatcher as DispatchLoop))
                // Kind 0 returns Unit once processPendingChanges reports no more work.
                Unit
            }

            1 -> ViewModelResolver.resolve(dispatcher as SprayTutorialActivity, SprayTutorialViewModel::class, null, null)
            // false tells BaseInputConnection that the view is not a full text editor.
            9 -> BaseInputConnection((dispatcher as InputTarget).view, false)
            10 -> ViewModelResolver.resolve(dispatcher as SprayTutorialLoggerHost, SprayTutorialLogger::class, null, null)
            else -> Unit
        }
    }
}
