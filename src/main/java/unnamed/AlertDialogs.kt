/*
 * Gives fragments a common base that shows confirm and message dialogs as child fragments, passes
 * navigation and toolbar setup on to the host activity, and tracks whether the current view has
 * been torn down. handleBackPress, showFragment and the two toolbar helpers first check the host's
 * type and do nothing when it does not match. Both dialog helpers commit with state loss allowed,
 * so a dialog can be added after the state is saved but is not restored with it. viewDestroyed is
 * kept by the view lifecycle callbacks at the end of the class.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment {
    @JvmField
    var hasPendingAction = false

    /**
     * True from onDestroyView until the next onCreate or onViewCreated, so it shows whether the
     * fragment currently has no live view.
     */
    @JvmField
    var viewDestroyed = false

    constructor() : super(0)

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    fun showDialogFragment(
        title: String?,
        message: String?,
        buttonPositive: String?,
        buttonPassive: String?,
        action: () -> Unit,
        action1: () -> Unit,
        isCancelable: Boolean = true
    ) {
        // A no-op lambda fills the third callback slot, so only the two button actions have any
        // effect here.
        val dialog = GeneralChoiceDialog.newConfirmDialog(title, message, buttonPositive, buttonPassive, action, action1) {}
        dialog.setCancelable(isCancelable)
        // The child fragment manager ties the dialog's lifetime to this fragment rather than to
        // the activity.
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialog, dialog.tag)
        // commitAllowingStateLoss lets the dialog be added even after onSaveInstanceState, at the
        // cost of the dialog being lost if state is restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Returns null when the fragment is not attached to an activity, so callers must cope with no
     * transition options.
     */
    fun getTransitionBundle(): Bundle? {
        val hostActivity = activity
        return if (hostActivity != null) {
            ActivityOptionsCompat.makeSceneTransitionAnimation(hostActivity).toBundle()
        } else {
            null
        }
    }

    fun handleBackPress() {
        if (activity is FragmentHostActivity) {
            (activity as FragmentHostActivity).onBackPressed()
        }
    }

    /**
     * An ActivityNotFoundException is swallowed, so the call does nothing when no installed app
     * can view the URL.
     */
    fun openUrl(url: String) {
        val uri = Uri.parse(url)
        try {
            startActivity(Intent("android.intent.action.VIEW", uri))
        } catch (ex: ActivityNotFoundException) {
        }
    }

    /**
     * Looks the toolbar up in the activity's layout, not in this fragment's view, installs it as
     * the action bar and hides its title.
     */
    fun setupToolbar(toolbarResId: Int) {
        if (activity is HostActivityBase) {
            val hostActivity = activity as HostActivityBase?
            if (hostActivity != null) {
                hostActivity.setSupportActionBar(hostActivity.findViewById<Toolbar>(toolbarResId))
                hostActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
            }
        }
    }

    /**
     * Every step is a null-checked call on supportActionBar, so nothing happens unless an action
     * bar was already set, for example by setupToolbar.
     */
    fun configureActionBar(iconResId: Int) {
        if (activity is HostActivityBase) {
            val hostActivity = activity as HostActivityBase?
            if (hostActivity != null) {
                hostActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                hostActivity.supportActionBar?.show()
                hostActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
                hostActivity.supportActionBar?.setHomeAsUpIndicator(iconResId)
            }
        }
    }

    fun showFragment(fragment: Fragment, animated: Boolean, addToBackStack: Boolean) {
        if (activity is FragmentHostActivity) {
            (activity as FragmentHostActivity).showFragment(fragment, animated, addToBackStack)
        }
    }

    /**
     * Title, message and button text travel in the arguments bundle, while the action lambda is
     * passed only through the constructor.
     */
    fun showDialog(
        title: String?,
        message: String?,
        buttonText: String?,
        action: () -> Unit = {},
        isCancelable: Boolean = true
    ) {
        val yesCall = MessageDialog(action)
        val args = Bundle()
        args.putString("title", title)
        args.putString("message", message)
        args.putString("button_text", buttonText)
        yesCall.arguments = args
        yesCall.setCancelable(isCancelable)
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(yesCall, yesCall.tag)
        transaction.commitAllowingStateLoss()
    }

    fun enableBackNavigation() {
        FragmentNavigator.enableBackNavigation(activity as HostActivityBase)
    }

    fun disableBackNavigation() {
        FragmentNavigator.disableBackNavigation(activity as HostActivityBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared on creation, and again for each new view, so the flag reflects only the current
        // view.
        viewDestroyed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDestroyed = false
    }

    /**
     * Set after the superclass teardown, so the flag stays true until a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewDestroyed = true
    }

    companion object {
        /**
         * Static entry for Java callers; it relies on the instance method's default, so the dialog
         * is always cancelable.
         */
        @JvmStatic
        fun showDialogFragment(
            fragment: BaseFragment, title: String?, message: String?, positiveText: String?,
            negativeText: String?, positiveAction: () -> Unit, negativeAction: () -> Unit
        ) {
            fragment.showDialogFragment(title, message, positiveText, negativeText, positiveAction, negativeAction)
        }

        /**
         * Starts a ViewPropertyAnimator fade that runs asynchronously; the animator is not
         * returned, so callers cannot cancel or chain it.
         */
        @JvmStatic
        fun animateAlpha(view: ImageView, alpha: Float, duration: Long) {
            view.animate().alpha(alpha).setDuration(duration)
        }
    }
}
