package unnamed

import android.os.Bundle
import android.view.View

import com.ioniq.R

import kotlin.jvm.internal.Ref

/**
 * Shows the notification permission prompt with skip and enable buttons and reacts to next and
 * close events from the view model.
 */
class NotificationPermissionFragment : BaseFragment(R.layout.fragment_notification_permission) {
    private val binding by FragmentBindingDelegates.viewBinding(this, NotificationPermissionBindingFunction)
    private val viewModel: Lazy<Any?> = lazy(
        ActionLambda(14, this, ProviderLambda(this, 29))
    )
    private val permissionLauncher =
        registerForActivityResult(
            PermissionContract(2), PermissionCallback(
                this, 12
            )
        )
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        // Each listener gets its own fresh LongRef, so the two buttons keep separate state.
        binding.skipButton.setOnClickListener(SkipClick(Ref.LongRef(), this))
        binding.enableButton.setOnClickListener(NotificationPermissionClick(Ref.LongRef(), this))
        (viewModel.value as PermissionViewModel).nextEvent.observe(
            viewLifecycleOwner, ObserverWrapper(
                1, ObserverLambda(
                    this, 0
                )
            )
        )
        (viewModel.value as PermissionViewModel).closeEvent.observe(
            viewLifecycleOwner, ObserverWrapper(
                1, ObserverLambda(
                    this, 1
                )
            )
        )
    }
}
