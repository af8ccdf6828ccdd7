/*
 * Opens a LocationSearchFragment through the host fragment and drops clicks that arrive within one
 * second of the last accepted one; the shared LongRef holds that accepted timestamp.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener8(
            val lastClick: Ref.LongRef,
            val host: LocationPermissionFragment
        ) : View.OnClickListener {
            override fun onClick(view: View?) {
                // Example: if the last click was accepted at 5000 ms, a click at 6000 is dropped
                // (not greater than 6000), while one at 6001 passes.
                if ((System.currentTimeMillis() > lastClick.element + 1000)) {
                    val fragment = LocationSearchFragment()
                    kotlin.run {
                        host.showFragment(fragment, true, true)
                    }
                    // The time is read after showFragment returns, so the one-second window starts
                    // once navigation has been issued.
                    lastClick.element = System.currentTimeMillis()
                }
            }
        }
