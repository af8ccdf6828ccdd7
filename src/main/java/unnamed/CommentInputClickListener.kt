/*
 * Debounces taps with a shared LongRef and fires one of two view model signals depending on
 * session.hasToken(); only the token's presence is checked, so any stored token counts as signed
 * in.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * A tap on the comment input: signed in, the keyboard opens; signed out, the "log in to comment"
 * alert. Taps within 1000 ms of the last handled one are ignored.
 */
class CommentInputClickListener(val lastClickTime: Ref.LongRef, val fragment: FeedDetailsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            val viewModel = fragment.viewModel
            if (viewModel.session.hasToken()) viewModel.loadNextPageState.call() else viewModel.postUpdateState.call()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
