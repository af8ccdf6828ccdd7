/*
 * Implementers supply the two title moves, and the default scroll listener chooses between them.
 */
package unnamed

import androidx.core.widget.NestedScrollView

/**
 * A questionnaire page whose title sits in the page until the page is scrolled, then in the
 * toolbar: onPageEntered moves it to the toolbar, onContentReady back into the page.
 */
interface QuestionnairePage : NestedScrollView.OnScrollChangeListener {
    fun onContentReady()

    fun onPageEntered()

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Any offset above 0 counts as scrolled, and 0 restores the page title; one of the two
        // runs on every scroll change, not only when 0 is crossed.
        if (scrollY > 0) onPageEntered() else onContentReady()
    }
}
