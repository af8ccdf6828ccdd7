/*
 * Drives the FAQ screen from the settings row against a locally started backend server. One test
 * waits for the server's categories to fill the list, then checks that the first category starts
 * collapsed and expands to show its questions on a tap. The other test empties the server's FAQ
 * and expects the loading to end on the empty-state title. Each test stops its server in a finally
 * block, so the port is freed even when an assertion fails.
 */
package com.elvera.ioniq.ui.activities.faq

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.tap
import unnamed.AccountTestSupport
import unnamed.AppKoinTest
import unnamed.waitFor

@RunWith(RobolectricTestRunner::class)
class FaqActivityTest : AppKoinTest() {
    @Test
    fun faqShowsTheServersCategoriesAndOpensOneToItsQuestions() {
        val server = backend.BackendServer.start()
        try {
            showsCategoriesAndOpensOne()
        } finally {
            server.stop()
        }
    }

    /** With no questions on the server, the FAQ ends its loading on its empty state. */
    @Test
    fun anEmptyFaqEndsItsLoadingOnItsEmptyState() {
        val server = backend.BackendServer.start()
        try {
            // The store is cleared before the screen opens, so the first and only FAQ request
            // already gets the empty answer.
            server.store.faq.clear()
            val activity = AccountTestSupport.openRow<FaqActivity>(AccountTestSupport.openSettings(server), R.string.settings_faq).get()
            // Waits on the progress view rather than a fixed delay, because the request completes
            // off the main thread.
            waitFor { activity.findViewById<View>(R.id.progress)!!.visibility != View.VISIBLE }
            assertEquals(activity.getString(R.string.faq_empty_title), activity.findViewById<TextView>(R.id.errorTitle)!!.text.toString())
        } finally {
            server.stop()
        }
    }

    private fun showsCategoriesAndOpensOne() {
        val activity = AccountTestSupport.openRow<FaqActivity>(AccountTestSupport.openSettings(), R.string.settings_faq).get()
        val list = activity.findViewById<RecyclerView>(R.id.faqList)!!
        // The categories arrive asynchronously, so the list is polled until its adapter reports at
        // least one item.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Draining the looper lets the RecyclerView lay out its rows;
        // findViewHolderForAdapterPosition returns null for a position that has not been bound
        // yet.
        shadowOf(Looper.getMainLooper()).idle()

        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sprayer", first.findViewById<TextView>(R.id.faqCategory)!!.text.toString())
        val questions = first.findViewById<View>(R.id.expandableLayout)!!
        // A category starts collapsed, so its questions are hidden before the tap.
        assertEquals(View.GONE, questions.visibility)

        tap(first)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, questions.visibility)
        val inner = first.findViewById<RecyclerView>(R.id.expandableFaqList)!!
        // The inner list only lays out after the expansion has been processed, so its first holder
        // exists only after this idle.
        shadowOf(Looper.getMainLooper()).idle()
        val question = inner.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("How do I pair the sprayer?", question.findViewById<TextView>(R.id.faqQuestion)!!.text.toString())
        assertTrue(question.findViewById<TextView>(R.id.faqAnswer)!!.text.isNotEmpty())
    }
}
