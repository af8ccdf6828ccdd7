/*
 * Handles a tap on the already selected bottom tab; only the home item sets the shared
 * LocationViewModel's navigation to HOME, which brings back the dashboard.
 */
package unnamed

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ioniq.R

/**
 * Reselecting the home tab shows the dashboard again (the container may show a screen opened from
 * it); reselecting any other tab changes nothing.
 */
class BottomReselectListener(val viewModel: LocationViewModel, val kind: Int) :
    BottomNavigationView.OnNavigationItemReselectedListener {

    override fun onNavigationItemReselected(item: MenuItem) {
        if (item.itemId == R.id.home) {
            viewModel.navigation.value = MainNavigation.HOME
        }
    }
}
