/*
 * Click handler for the tutorial's personal data step. It saves through the view model's personal
 * data manager first, then branches on whether default values were used: either a confirm dialog
 * whose actions are SwitchFunction0 kind 14 and ActionCallback kind 17, or a replace of the
 * container with the start-session step.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * Saves personal data, then asks for confirmation if default values are still in use, or else
 * moves on to the start-session screen.
 */
class DebouncedClickListener16(
    @JvmField val lastClickTime: Ref.LongRef,
    @JvmField val fragment: SprayTutorialPersonalDataFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Clicks within 1000 ms after the last handled one are ignored. For example, with the last
        // click at 5000 ms, clicks up to 6000 ms do nothing.
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            // Saved before either branch, so the values are stored whether the dialog shows or the
            // screen moves on.
            fragment.viewModel.personalDataManager.savePersonalData()

            if (fragment.viewModel.personalDataManager.areDefaultValuesUsedForPersonalData()) {
                // Which screen follows is left to the kind-coded actions; this listener only shows
                // the dialog.
                fragment.showDialogFragment(
                    title = fragment.getString(R.string.spraying_tutorial_height_and_weight_alert_title),
                    message = fragment.getString(R.string.spraying_tutorial_height_and_weight_alert_message),
                    buttonPositive = fragment.getString(R.string.spraying_tutorial_continue),
                    buttonPassive = fragment.getString(R.string.spraying_tutorial_go_back),
                    action = SwitchFunction0(fragment, 14),
                    action1 = ActionCallback(17)
                )
            } else {
                val activity: FragmentActivity? = fragment.getActivity()
                // A detached fragment does not navigate, yet the click still restarts the debounce
                // window.
                if (activity != null) {
                    // Replaces whatever is in R.id.container with a fresh start-session fragment;
                    // the last argument is handed to FragmentNavigator as is.
                    FragmentNavigator.replaceFragment(
                        activity,
                        R.id.container,
                        SprayTutorialStartSessionFragment(),
                        true
                    )
                }
            }

            // Stamped only after a handled click, so ignored clicks do not push the window further
            // out.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
