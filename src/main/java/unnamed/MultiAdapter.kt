/*
 * Pairs one target object with a kind number and serves several roles depending on what target
 * holds. It can hand out a stored InputStream once, react to bottom-navigation selections when
 * target is a MainActivity, and carry fade-in/fade-out ActivityOptions. Each method casts target
 * to the type it needs, so callers must use only the role that matches what they stored.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Context
import android.view.MenuItem

import java.io.InputStream

import com.elvera.ioniq.ui.activities.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ioniq.R

class MultiAdapter(@JvmField var target: Any?, @JvmField val kind: Int) :
    BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Returns the stored stream and clears target, so a second call yields null and this adapter
     * no longer holds the stream.
     */
    fun takeStream(): InputStream? {
        val ret: InputStream? = target as InputStream?
        this.target = null
        return ret
    }

    /**
     * Kind 20, MainActivity's bottom navigation. Home and shop are shown in the activity's container
     * and stay selected; weather and settings open their own activities, so the tab shown before stays
     * selected; sprayer shows the sprayer screen.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Only valid when target is a MainActivity, as for kind 20; any other target makes this
        // cast throw.
        val activity = target as MainActivity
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

    /**
     * Leaves target null and keeps only kind.
     */
    constructor(kind: Int, flag: Boolean) : this(null, kind)

    companion object {
        @JvmField
        val PROJECTION: Array<String> = arrayOf("_data")

        // Wraps fade-in/fade-out custom-animation options with kind 2; callers read the options
        // back from target.
        @JvmStatic
        fun makeFadeAnimation(clazz: Context): MultiAdapter =
            MultiAdapter(ActivityOptions.makeCustomAnimation(clazz, android.R.anim.fade_in, android.R.anim.fade_out), 2)
    }
}
