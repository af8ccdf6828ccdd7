package unnamed

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.ioniq.R
import kotlin.jvm.internal.Ref

class ConfirmationSuccessFragment : BaseFragment(R.layout.fragment_confirmation_success) {

    val binding by binding(ConfirmationSuccessBinder.bindingFunction)

    val loginViewModel by lazyViewModel<SprayingViewModel> { createViewModel() }
    val bluetoothViewModel by lazyViewModel<BluetoothSprayerViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = getString(R.string.scanning_navigation_title)
        binding.layoutConnectionHeader.textViewInformation.text = title
        binding.composeView.setContent { DotsLoaderComponent() }
        bluetoothViewModel.startBluetoothConnection()
        // Any sprayerInfo update navigates onward; this observer follows the fragment's lifecycle,
        // not the view's.
        bluetoothViewModel.sprayerInfo.observe(this, Observer {
            findNavController().navigate(R.id.action_successConfirmation_to_sprayerConnectRoamer)
        })

        bluetoothViewModel.sprayerInfoView.observe(viewLifecycleOwner, Observer { info ->
            info ?: return@Observer
            binding.composeView.setContent { SprayerInfoComponent(info) }
        })

        // Both buttons use listeners that ignore repeated clicks via the shared last-click time
        val viewBinding = binding
        // Each listener gets its own LongRef, so the repeated-click window is tracked per button.
        viewBinding.layoutSprayInfoSession.setOnClickListener(SprayInfoSessionClickListener(Ref.LongRef(), this))
        viewBinding.layoutNavigation.setOnClickListener(NavigationClickListener(Ref.LongRef(), this))

        ImageLoader.load(binding.imageViewRightCheck, R.raw.pairing_success)
    }


}
