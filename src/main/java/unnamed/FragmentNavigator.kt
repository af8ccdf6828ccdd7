/*
 * Singleton helpers the screen hosts call to swap fragments, clear the back stack and style the
 * status bar. Most window helpers overwrite systemUiVisibility outright. The two back navigation
 * helpers only toggle the light status bar flag and keep the others. So a host that calls
 * setupPreferencesScreen after attach loses the fullscreen layout flags, while
 * enableBackNavigation after attach keeps them.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Fragment transactions and window set-up shared by the screen hosts.
 */
object FragmentNavigator {

    /**
     * Puts fragment into containerId in place of what is there. With addToBackStack the
     * transaction is recorded under tag, so back returns to the previous fragment; animate slides
     * the fragments in and out.
     */
    @JvmStatic
    fun replaceFragment(
        activity: FragmentActivity,
        containerId: Int,
        fragment: Fragment,
        addToBackStack: Boolean = false,
        animate: Boolean = false,
        tag: String? = null
    ) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        // Four animations are set: enter and exit for this replace, then pop enter and pop exit
        // for when back reverses it. Both directions use the same slide pair.
        if (animate) {
            transaction.setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
        }
        // The tag names the fragment for findFragmentByTag; null leaves it untagged.
        transaction.replace(containerId, fragment, tag)
        if (addToBackStack) {
            // The same tag names the back stack entry, so that entry can later be popped by name.
            transaction.addToBackStack(tag)
        }
        // A transaction after onSaveInstanceState is still carried out rather than throwing.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Pops every entry, leaving only the fragments added without the back stack.
     */
    @JvmStatic
    fun clearBackStack(activity: FragmentActivity) {
        // A null name with the inclusive flag pops all entries. popBackStack is asynchronous, so
        // the fragments change on a later pass of the main thread, not before this returns.
        activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Lays the content out behind a transparent status bar, for full-screen artwork.
     */
    @JvmStatic
    fun attach(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        // Only layout flags are set: content is drawn behind the status bar, and LAYOUT_STABLE
        // keeps the insets constant as the bars show or hide.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Onboarding pages fill the whole screen: drawn behind a transparent status bar with dark icons
     * over the light artwork.
     */
    @JvmStatic
    fun setupOnboardingScreen(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * The sprayer preferences have a light toolbar: dark status bar icons on white.
     */
    @JvmStatic
    fun setupPreferencesScreen(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Light status bar icons, for screens whose top is dark (toolbar with the white back arrow).
     */
    @JvmStatic
    fun enableBackNavigation(activity: HostActivityBase) {
        val decorView = activity.window.decorView
        // Clears only the light status bar bit by and-ing with its inverse; for example,
        // fullscreen, stable and light becomes fullscreen and stable.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * Dark status bar icons, for screens whose top is light.
     */
    @JvmStatic
    fun disableBackNavigation(activity: HostActivityBase) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
