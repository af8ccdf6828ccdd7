/*
 * One callback class serves three callers by switching on kind; target and value are cast to the
 * types each kind expects, and any other kind does nothing.
 */
package unnamed

import android.content.Intent
import com.elvera.ioniq.model.explore.news.NewsItem
import com.elvera.ioniq.model.user.response.AuthorizationResponse

/**
 * A one-argument callback whose action is chosen by kind.
 * 9: a news item tapped in FeedFragment opens its post details in FeedActivity.
 * 13: the release notes' Update can be pressed as the firmware screen's that opened them (FullReleaseNotes).
 * 24: UserExistsViewModel's social/socialLogin found the user: the session is kept, then the terms
 * still to accept (ProfileContainerActivity shows them) or the signed-in event.
 */
class DispatchLambda(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            9 -> {
                // A target or value of the wrong type for its kind throws ClassCastException.
                val fragment = target as FeedFragment
                val item = value as NewsItem
                // A detached fragment has no context, so the tap is dropped.
                val context = fragment.context ?: return
                // The activity is named by a string, so moving or renaming it means changing this
                // string too.
                val intent = Intent().setClassName(context, "com.elvera.ioniq.ui.activities.explore.FeedActivity")
                intent.putExtra("screen_type", "post_details")
                intent.putExtra("extra_feed_item_id", item.id)
                fragment.startActivity(intent)
            }
            // Other value types are ignored, leaving the button as it was.
            13 -> if (value is FullReleaseNotes) {
                (target as FragmentFwUpdateReleaseNotesBinding).updateButton.isEnabled = value.prefsSprayerData.enableUpdate
            }
            24 -> {
                val viewModel = target as UserExistsViewModel
                val response = value as AuthorizationResponse
                viewModel.errorState.emit()
                // The session is stored with an empty third argument before the terms are checked.
                LoginResults.signedIn(viewModel.userInterface, response, "")
                // Either flag false routes to the terms, e.g. terms accepted but policy not gives
                // Pair(true, false).
                if (!response.acceptsTerms || !response.acceptsPolicy) {
                    viewModel.selectedItem.value = Pair(response.acceptsTerms, response.acceptsPolicy)
                } else {
                    viewModel.onUserExistsWithGoogleSuccess.emit()
                }
            }
        }
    }
}
