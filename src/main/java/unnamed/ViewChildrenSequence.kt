package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Yields the view itself first, then, for a ViewGroup, all of its descendants.
 */
val View.children: Sequence<View>
    get() = sequence {
        yield(this@children)
        if (this@children is ViewGroup) {
            yieldAll(DescendantIterator(ViewGroupChildren(this@children)))
        }
    }
