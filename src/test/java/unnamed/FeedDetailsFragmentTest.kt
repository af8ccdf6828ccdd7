/*
 * Exercises the post details screen that FeedActivity shows for a tapped feed post. openPost
 * optionally signs a user in, launches the activity with the post id extra and waits until the
 * title text is filled. The signed-in test follows one comment through its whole life. Send is
 * enabled only with text, and posting grows both the server's list and the adapter by one and
 * updates the plural count. Deleting the user's own comment removes it, a blank comment yields
 * exactly one error dialog, and the toolbar back arrow finishes the activity. The signed-out test
 * checks that the input can't be focused and that tapping it asks the reader to log in.
 */
package unnamed

import android.content.DialogInterface
import android.os.Looper
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.elvera.ioniq.ui.activities.explore.FeedActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FeedDetailsFragmentTest : AppKoinTest() {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and this
     * application reference.
     */
    private val server = BackendServer.start()
    private val context = RuntimeEnvironment.getApplication()

    /** The post as FeedActivity shows it for "post_details" (a tapped feed post), read by [user] signed in with secret123 (signed out when null). */
    private fun openPost(postId: String, user: backend.User?): FeedDetailsFragment {
        user?.let { signIn(it.email, "secret123") }
        val host = launch<FeedActivity>("screen_type" to "post_details", "extra_feed_item_id" to postId)
        val fragment = host.screen<FeedDetailsFragment>()
        waitFor { fragment.binding.newsTitle.text.isNotEmpty() }
        return fragment
    }

    @Test
    fun postShowsWithItsCommentsAndASignedInUserPostsAComment() {
        val user = AccountTestSupport.user(server, "ada@example.com", "secret123").apply { firstName = "Ada"; acceptsTerms = true; acceptsPolicy = true }
        // before is read from the server first, so the later counts (before + 1, then before
        // again) hold however many comments the post starts with.
        val before = server.store.news.first { it.id == "news-3" }.comments.size
        val fragment = openPost("news-3", user)
        val binding = fragment.binding

        assertEquals("Know your skin type", binding.newsTitle.text.toString())
        // The same before picks the plural form and fills in the number, e.g. 3 picks the plural
        // form with 3 in it.
        assertEquals(context.resources.getQuantityString(R.plurals.quantity_comments, before, before), binding.commentsCount.text.toString())
        // Signed in: the input takes focus; the send button waits for text.
        assertTrue(binding.commentInput.isFocusableInTouchMode)
        assertFalse(binding.sendComment.isEnabled)

        binding.commentInput.setText("Type III here, good to know.")
        // Idling lets the screen react to the new text before the button's state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.sendComment.isEnabled)
        tap(binding.sendComment)
        // The new comment is appended after the before existing ones, so it sits at adapter
        // position before, the slot the delete step below uses.
        waitFor { fragment.commentsAdapter.itemCount == before + 1 }

        val posted = server.store.news.first { it.id == "news-3" }.comments.last()
        assertEquals("Type III here, good to know.", posted.text)
        assertEquals(user.id, posted.userId)
        assertEquals("Type III here, good to know.", fragment.commentsAdapter.comments.last().text)
        assertEquals("Ada", fragment.commentsAdapter.comments.last().author?.fullName)
        assertEquals(context.resources.getQuantityString(R.plurals.quantity_comments, before + 1, before + 1), binding.commentsCount.text.toString())
        // The input is cleared for the next comment.
        assertEquals("", binding.commentInput.text.toString())

        // Only the user's own comment offers to delete it; deleting leaves the others.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Idling first lets the list lay out its rows, so a holder exists for position before, the
        // comment just posted.
        val own = binding.newsComments.findViewHolderForAdapterPosition(before) as CommentsAdapter.CommentHolder
        assertEquals(android.view.View.VISIBLE, own.delete.visibility)
        tap(own.delete)
        waitFor { fragment.commentsAdapter.itemCount == before }
        assertEquals(before, server.store.news.first { it.id == "news-3" }.comments.size)
        assertEquals(context.resources.getQuantityString(R.plurals.quantity_comments, before, before), binding.commentsCount.text.toString())

        // A comment of blanks: the server refuses it, and its one failure shows one dialog, whose OK closes it.
        Thread.sleep(1100) // send ignores a second click within a second
        binding.commentInput.setText("   ")
        tap(binding.sendComment)
        waitFor { fragment.childFragmentManager.fragments.any { it is MessageDialog } }
        // Five rounds of sleeping 100 ms and idling give any duplicate error dialog time to
        // appear, so the single-dialog checks below mean something.
        repeat(5) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        val dialogs = fragment.childFragmentManager.fragments.filterIsInstance<MessageDialog>()
        assertEquals(listOf(context.getString(R.string.general_network_error_title)), dialogs.map { it.requireArguments().getString("title") })
        // Besides there being one MessageDialog fragment, exactly one platform dialog must be
        // showing. This catches a duplicate shown outside the child fragment manager.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        tap((dialogs.single().dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        // The blank comment was refused, so the server's count is still before.
        assertEquals(before, server.store.news.first { it.id == "news-3" }.comments.size)

        // The post shows one back arrow, the toolbar's, and it leaves the post.
        assertFalse(binding.backImageView.isShown)
        // The toolbar's navigation button is its only ImageButton child; single fails if there are
        // none or more than one.
        tap((0 until binding.toolBar.childCount).map { binding.toolBar.getChildAt(it) }.single { it is ImageButton })
        assertTrue(fragment.requireActivity().isFinishing)
    }

    @Test
    fun signedOutReaderIsAskedToLogInToComment() {
        val fragment = openPost("news-2", null)
        val binding = fragment.binding
        assertEquals("Choosing the right SPF", binding.newsTitle.text.toString())
        // Signed out, the input is not focusable in touch mode; the tap below still has to bring
        // up the login prompt.
        assertFalse(binding.commentInput.isFocusableInTouchMode)

        tap(binding.commentInput)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.fragments.single { it is MessageDialog }
        assertEquals(context.getString(R.string.comment_not_logged_alert_message), dialog.requireArguments().getString("title"))
    }
}
