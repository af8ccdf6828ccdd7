/*
 * Keeps three host activities' flags and toolbar in step with the fragments in their containers.
 * Registered as fragment lifecycle callbacks, it reacts only when a fragment's view is created or
 * destroyed. It casts target to the activity that kind selects and ignores fragments of other
 * classes. A flag set on view creation is cleared on view destruction, so it is true exactly while
 * that fragment's view exists.
 */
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
 * Follows the fragments of a screen host's container; kind picks the host. Kind 0 is MainActivity:
 * while the web shop's view exists it is the activity's shopFragment and isShopShown is true, so
 * back walks the shop's page history first. Kind 1 is PreferencesActivity: when the release notes
 * close, the toolbar icon they hid shows again and the preferences title comes back. Kind 2 is
 * ProfileContainerActivity: while the terms screen after a social sign-in is shown, back returns
 * to welcome.
 */
class MainBackStackListener(@JvmField val target: Any, @JvmField val kind: Int) : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Kind 1 has no branch here, so nothing happens when the release notes appear.
     */
    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        when (kind) {
            0 -> if (f is WebShopFragment) {
                // For kind 0 a target of any other class makes this cast throw ClassCastException.
                val activity = target as MainActivity
                // Assigned before the flag, so the flag never points at an unassigned shopFragment.
                activity.shopFragment = f
                activity.isShopShown = true
            }
            2 -> if (f is TermsPrivacyFragment) {
                (target as ProfileContainerActivity).shouldResetOnBack = true
            }
        }
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        when (kind) {
            // shopFragment keeps pointing at the last shop fragment; only isShopShown tells
            // whether its view still exists.
            0 -> if (f is WebShopFragment) {
                (target as MainActivity).isShopShown = false
            }
            1 -> if (f is FirmwareReleaseNotesFragment) {
                // The activity's binding is read when the notes close, so it must be assigned
                // before any release notes fragment is destroyed.
                val binding = (target as PreferencesActivity).binding
                ViewUtils.setVisible(binding.toolbarIcon)
                // Sets the title from the string resource, replacing whatever text the toolbar
                // showed meanwhile.
                binding.toolbarTitle.setText(R.string.prefs_toolbar_title)
            }
            2 -> if (f is TermsPrivacyFragment) {
                (target as ProfileContainerActivity).shouldResetOnBack = false
            }
        }
    }
}
