/*
 * Lazily yields the view itself first, then, for a ViewGroup, each descendant from androidx's
 * descendants sequence.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.core.view.descendants
val View.children: Sequence<View>
    get() = sequence {
        yield(this@children)
        if (this@children is ViewGroup) {
            yieldAll(this@children.descendants)
        }
    }
