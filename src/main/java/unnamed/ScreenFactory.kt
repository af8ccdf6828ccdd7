/*
 * The when has only an else branch, so any kind yields a new SunburnExplanationFragment on each
 * call.
 */
package unnamed

import androidx.fragment.app.Fragment

/**
 * Makes a new instance of one screen's fragment; kind picks the screen (21: the sunburn
 * explanation).
 */
class ScreenFactory(@JvmField val kind: Int) : () -> Fragment {
    override fun invoke(): Fragment = when (kind) {
        else -> SunburnExplanationFragment()
    }
}
