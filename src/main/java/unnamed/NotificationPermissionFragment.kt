/*
 * Fragment with a runtime-permission request launcher. It gives the skip and enable buttons click
 * listeners and observes the view model's next and close events to navigate through
 * ActivityNavigator.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity

import com.ioniq.R

import kotlin.jvm.internal.Ref

class NotificationPermissionFragment : BaseFragment(R.layout.fragment_notification_permission) {
    private val binding by viewBinding(this, NotificationPermissionBindingFunction)
    val viewModel: Lazy<Any?> = lazy(
        ActionLambda(14, this, ProviderLambda(this, 29))
    )
    /**
     * Registered during construction, because activity result launchers must be registered before
     * the fragment is created.
     */
    val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(), CallbackDispatcher2(
                this, 12
            )
        )
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both events are observed with viewLifecycleOwner, so delivery stops when the view is
        // destroyed even if the fragment itself lives on.
        val binding = this.binding
        // Each listener gets its own LongRef, so the two buttons never share that state.
        binding.skipButton.setOnClickListener(ThrottledClickListener5(Ref.LongRef(), this))
        binding.enableButton.setOnClickListener(NotificationPermissionClick(Ref.LongRef(), this))
        (viewModel.value as PermissionViewModel).nextEvent.observe(
            viewLifecycleOwner, ObserverWrapper(
                1, ActivityNavigator(
                    this, 1
                ) as (Any?) -> Any?
            )
        )
        (viewModel.value as PermissionViewModel).closeEvent.observe(
            viewLifecycleOwner, ObserverWrapper(
                1, ActivityNavigator(
                    this, 0
                ) as (Any?) -> Any?
            )
        )
    }
}
