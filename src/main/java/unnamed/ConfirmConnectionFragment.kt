/*
 * Shows the sprayer connection screen: it binds the layout, shows the turn-on-sprayer step with
 * the pairing animation, and attaches listeners to four buttons. Three of those listeners show or
 * hide the Bluetooth alert and the loading view. Each listener holds its own Ref.LongRef, so a
 * click is ignored if it comes within 1000 ms of that button's last accepted click. Once the views
 * are set up, the fragment observes the connection view model's UI state and starts its error
 * reporter with that view model attached.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConfirmConnectionFragment : BaseToolbarFragment(R.layout.fragment_confirm_connection), ClosableScreenFragment {

    val binding by viewBinding(ConfirmConnectionBindingFunction.INSTANCE)
    val sharedViewModel: LocationViewModel by lazy { ActionLambda(3, this, { requireActivity() })() as LocationViewModel }
    val viewModel: ConnectionViewModel by viewModel()
    val connectionState by lazy(SwitchFunction0<Boolean>(this, 1))

    companion object {}

    override fun shouldShowBackButton() = true

    /**
     * Puts the screen in its first state: back button and sprayer step visible, Bluetooth alert
     * and loading view hidden. onViewCreated calls this before any listener is attached.
     */
    fun setupViews() {
        val views = binding
        ViewUtils.show(views.back)
        val turnOnSprayer = views.turnOnSprayer
        ImageLoader.load(turnOnSprayer.turnOnSprayerImage, R.raw.pairing)
        ViewUtils.hide(views.btInfoAlert.root as ConstraintLayout)
        ViewUtils.show(turnOnSprayer.root)
        ViewUtils.hide(views.loading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.setText(getString(R.string.scanning_navigation_title))
        setupViews()
        sharedViewModel.toolbarState.value = ToolbarState.EMPTY

        binding.composeView.setContent(ConfirmConnectionComposeUi.INSTANCE)

        val views = binding
        // Each listener gets a fresh LongRef whose element starts at 0, so the first click on each
        // button always passes the 1000 ms check.
        views.actionNext.setOnClickListener(NextClickListener(Ref.LongRef(), this))
        views.back.setOnClickListener(BackClickListener(Ref.LongRef(), this))
        val btInfoAlert = views.btInfoAlert
        btInfoAlert.actionClose.setOnClickListener(AlertCloseClickListener(Ref.LongRef(), this))
        (btInfoAlert.actionPair as Button).setOnClickListener(PairClickListener(Ref.LongRef(), this, views))

        // The state is observed against the view's lifecycle, not the fragment's, so the observer
        // is tied to the lifetime of these views.
        viewModel.uiState.observe(viewLifecycleOwner, UiStateObserver(this, 1))
        viewModel.errorReporter
            .apply {
                // The reporter is given the view model before start() is called, so start runs
                // with it already set.
                connectionViewModel = viewModel
            }
            .start()
    }

    /** The back button closes this screen, as the toolbar's back arrow does. */
    override fun navigateBack() = handleBackPress()
}

/** Asks for the Bluetooth pairing once the sprayer is on: shows the Bluetooth alert. */
class NextClickListener(val lastClickTime: Ref.LongRef, val fragment: ConfirmConnectionFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A click is accepted only when more than 1000 ms have passed since this listener's last
        // accepted click. Rejected clicks leave the stored time unchanged, so a burst of taps
        // cannot keep pushing the window forward.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            ViewUtils.show(fragment.binding.btInfoAlert.root)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}

/** Closes the Bluetooth alert. */
class AlertCloseClickListener(val lastClickTime: Ref.LongRef, val fragment: ConfirmConnectionFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            ViewUtils.hide(fragment.binding.btInfoAlert.root)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}

/** The pairing was accepted: the alert closes and the screen waits for the pairing's state. */
class PairClickListener(
    val lastClickTime: Ref.LongRef, val fragment: ConfirmConnectionFragment, val views: ConfirmConnectionBinding
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            // Unlike the close button, this button also reveals the loading view while the alert
            // is hidden.
            ViewUtils.hide(views.btInfoAlert.root)
            ViewUtils.show(views.loading)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
