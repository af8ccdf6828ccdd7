/*
 * Wraps FragmentSprayTutorialVideoBinding.bind as a (View) -> binding function so it can be passed
 * as a value.
 */
package unnamed

import android.view.View

/** Binds a view to [FragmentSprayTutorialVideoBinding]. */
object SprayTutorialVideoBinder : (View) -> FragmentSprayTutorialVideoBinding {
    override fun invoke(view: View): FragmentSprayTutorialVideoBinding {
        return FragmentSprayTutorialVideoBinding.bind(view)
    }
}
