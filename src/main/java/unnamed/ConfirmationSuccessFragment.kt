/*
 * Shows the pairing-success screen: it sets a scanning title and a dots loader, starts the
 * Bluetooth connection on the sprayer view model, and swaps the loader for SprayerInfoComponent
 * once non-null sprayer info view data arrives. Any sprayerInfo emission makes MainActivity show
 * its main fragment with the back stack emptied, so the hosting activity must be MainActivity or
 * the cast throws. Two click listeners, each accepting at most one click per second, either open
 * SprayTutorialActivity or set loginViewModel's navigation value to MainNavigation.HOME.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.ioniq.R
import kotlin.jvm.internal.Ref

class ConfirmationSuccessFragment : BaseFragment(R.layout.fragment_confirmation_success) {

    val binding by viewBinding(ConfirmationSuccessBinder.bindingFunction::invoke)

    val loginViewModel: LocationViewModel by lazy { ActionLambda(4, this, OwnerLazyProvider(this, 0))() as LocationViewModel }
    val bluetoothViewModel: BluetoothSprayerViewModel by lazy { OwnerLazyProvider(this, 1).invoke() as BluetoothSprayerViewModel }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = getString(R.string.scanning_navigation_title)
        binding.layoutConnectionHeader.textViewInformation.text = title
        binding.composeView.setContent { DotsLoaderComponent() }
        bluetoothViewModel.startBluetoothConnection()
        // Any sprayerInfo update navigates onward; this observer follows the view's lifecycle.
        bluetoothViewModel.sprayerInfo.observe(viewLifecycleOwner, Observer {
            (requireActivity() as MainActivity).showMainFragment(shouldEmptyStack = true)
        })

        // Null emissions are skipped, so the loader stays until real info arrives; each later
        // non-null value replaces the compose content again.
        bluetoothViewModel.sprayerInfoView.observe(viewLifecycleOwner, Observer { info ->
            info ?: return@Observer
            binding.composeView.setContent { SprayerInfoComponent(info) }
        })

        // Both buttons use listeners that ignore repeated clicks via the shared last-click time
        val viewBinding = binding
        // Each listener gets its own fresh LongRef starting at 0, so the first click on either
        // button always passes the one-second check.
        viewBinding.layoutSprayInfoSession.setOnClickListener(SprayInfoSessionClickListener(Ref.LongRef(), this))
        viewBinding.layoutNavigation.setOnClickListener(NavigationClickListener(Ref.LongRef(), this))

        ImageLoader.load(binding.imageViewRightCheck, R.raw.pairing_success)
    }


}

/** Starts the spray tutorial; clicks within a second of the last one are ignored. */
class SprayInfoSessionClickListener(
    val lastClickTime: Ref.LongRef, val fragment: ConfirmationSuccessFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Example: after an accepted click at 5000 ms, a click at 5800 fails because 5800 is not
        // above 6000, while one at 6001 passes.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            // With no context (fragment detached) nothing starts, yet the timestamp below is still
            // updated.
            fragment.context?.let { fragment.startActivity(Intent(it, SprayTutorialActivity::class.java)) }
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}

/** Skips the spray tutorial: MainActivity shows its home screen; clicks within a second are ignored. */
class NavigationClickListener(
    val lastClickTime: Ref.LongRef, val fragment: ConfirmationSuccessFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            fragment.loginViewModel.navigation.value = MainNavigation.HOME
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
