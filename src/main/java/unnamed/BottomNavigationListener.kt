package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.elvera.ioniq.model.UnitsWrapper
import com.elvera.ioniq.model.questionnaire.BodyCareResultHolder
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.elvera.ioniq.model.questionnaire.ResultHolder
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ioniq.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * MainActivity's bottom navigation. Home and shop are shown in the activity's container and stay
 * selected; weather and settings open their own activities, so the tab shown before stays
 * selected; sprayer shows the sprayer screen.
 */
class BottomNavigationListener(val activity: MainActivity, val kind: Int) :
    BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navigation = activity.viewModel.navigation
        return when (item.itemId) {
            R.id.home -> {
                navigation.value = MainNavigation.HOME
                true
            }
            R.id.weather -> {
                navigation.value = MainNavigation.WEATHER
                false
            }
            R.id.shop -> {
                navigation.value = MainNavigation.WEB_SHOP
                true
            }
            R.id.settings -> {
                navigation.value = MainNavigation.SETTINGS
                false
            }
            R.id.sprayer -> {
                activity.showMainFragment()
                true
            }
            else -> false
        }
    }
}
