/*
 * Shows the sunburn explanation screen with a toolbar whose home arrow navigates back. onCreate
 * opts into options-menu callbacks so onOptionsItemSelected receives the home item, and
 * onViewCreated sets up the toolbar, back icon and title through the view binding.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.ioniq.R

class SunburnExplanationFragment : BaseFragment(R.layout.fragment_sunburn_explanation) {

    /**
     * The binding reads the fragment's view, so it is only used from onViewCreated onward.
     */
    private val binding: FragmentSunburnExplanationBinding by viewBinding(this, SunburnExplanationBinder.BINDER)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                handleBackPress()
            }
        }
        // After a home press is handled, the superclass still decides the returned result.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        enableBackNavigation()
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left_white)
        binding.toolbarTitle.setText(getString(R.string.sun_burn_toolbar_title))
    }

    companion object {
        @JvmField
        val FACTORY = ScreenFactory(21)
    }
}
