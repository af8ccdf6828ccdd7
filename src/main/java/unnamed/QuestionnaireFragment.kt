/*
 * Base for the pages of a ten-page questionnaire. Each subclass supplies its page number, the
 * fragment that follows, whether to hide the menu and whether to add to the back stack. This class
 * sets up the toolbar, the close menu and navigation: the home button goes back, and the close
 * item asks for confirmation before finishing the host activity.
 */
package unnamed

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ioniq.R

abstract class QuestionnaireFragment : BaseFragment(0), QuestionnairePage {
    abstract fun getContentFragment(): Fragment

    abstract fun getPageNumber(): Int

    abstract fun shouldHideMenuItems(): Boolean

    abstract fun shouldAddToBackStack(): Boolean

    open fun setupViews() {}

    open fun setupListeners() {}

    open fun useAnimation(): Boolean = true

    fun getPageTitle(): String {
        val pageFormat = getString(R.string.questionnaire_page_format)
        // The total is fixed at 10, so page 3 fills the format with 3 and 10.
        return pageFormat.format(getPageNumber(), 10)
    }

    fun openNextPage() {
        showFragment(getContentFragment(), useAnimation(), shouldAddToBackStack())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_close, menu)
        // Hides every item in the menu, including any added by super, rather than removing them.
        if (shouldHideMenuItems()) {
            val menuSize = menu.size()
            for (i in 0 until menuSize) {
                menu.getItem(i)?.isVisible = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> handleBackPress()
            R.id.action_close -> {
                val closeTitle = getString(R.string.alert_close_questionnaire_title)
                val positiveText = getString(R.string.alert_close_questionnaire_positive)
                val negativeText = getString(R.string.alert_close_questionnaire_negative)
                showDialogFragment(
                    closeTitle,
                    "",
                    positiveText,
                    negativeText,
                    { requireActivity().finish() },
                    { })
            }
        }
        // Handled items still fall through to super, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        val mActivity = activity
        // Only a HostActivityBase host gets the toolbar as its action bar, with the title hidden;
        // configureActionBar runs either way.
        if (mActivity is HostActivityBase) {
            mActivity.setSupportActionBar(toolbar)
            mActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        configureActionBar(R.drawable.icn_arrow_left)
    }
}
