/*
 * Finishes an animator-driven fragment transition. When the animation ends, it ends the view
 * transition on the container, optionally applies the operation's final state to the view, then
 * calls the completion callback.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.View
import androidx.fragment.app.B
import androidx.fragment.app.d
import androidx.fragment.app.f

class FragmentAnimatorListener(
    val container: f,
    val view: View,
    val restoreViewVisibility: Boolean,
    val operation: B,
    val completionCallback: d,
    ) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(anim: Animator) {
        // The view transition is ended first, so the view is released before its state is changed
        // and completion is reported.
        container.a.endViewTransition(view)
        if (restoreViewVisibility) {
            val finalState = operation.a
            ViewStateHelper.applyState(view, finalState)
        }
        completionCallback.a()
        // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is enabled
        // for the tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animator from operation $operation has ended.")
        }
    }
}
