package unnamed

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.ioniq.R
import kotlin.jvm.internal.Ref

class ConfirmConnectionFragment : BaseToolbarFragment(R.layout.fragment_confirm_connection) {

    val binding by viewBinding(ConfirmConnectionBindingFunction.INSTANCE)
    /**
     * Shared with the host through the same initializer, so toolbar changes made here reach it.
     */
    val sharedViewModel: LocationViewModel by lazy(
        SharedViewModelInitializer(3, this, ConfirmConnectionInitializer(this, 0))
    )
    val viewModel: ConnectionViewModel by lazy(ConfirmConnectionInitializer(this, 1))
    val connectionState by lazy(FragmentInitializer(this, 1))

    companion object

    override fun shouldShowBackButton() = true

    /**
     * Starts on the sprayer instructions, with the Bluetooth alert and loading indicator hidden.
     */
    fun setupViews() {
        val views = binding
        ViewUtils.show(views.back)
        val turnOnSprayer = views.turnOnSprayer
        ImageViews.loadRaw(turnOnSprayer.turnOnSprayerImage, R.raw.pairing)
        ViewUtils.hide(views.btInfoAlert.root as ConstraintLayout)
        ViewUtils.show(turnOnSprayer.root)
        ViewUtils.hide(views.loading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.setText(getString(R.string.scanning_navigation_title))
        setupViews()
        // Cleared after setupViews so the shared toolbar carries no state from the previous
        // screen.
        sharedViewModel.toolbarState.value = ToolbarState.EMPTY

        binding.composeView.setContent(ConfirmConnectionComposeUi.INSTANCE)

        val views = binding
        // Each listener gets its own LongRef, so the timing kept by one button does not affect
        // another.
        views.actionNext.setOnClickListener(NextClickListener(Ref.LongRef(), this))
        views.back.setOnClickListener(BackClickListener(Ref.LongRef(), this))
        val btInfoAlert = views.btInfoAlert
        btInfoAlert.actionClose.setOnClickListener(AlertCloseClickListener(Ref.LongRef(), this))
        (btInfoAlert.actionPair as Button).setOnClickListener(PairClickListener(Ref.LongRef(), this, views))

        viewModel.uiState.observe(this, UiStateObserver(this, 1))
        viewModel.errorReporter
            .apply {
                // The reporter must hold the view model before start, or errors raised at start
                // are dropped.
                connectionViewModel = viewModel
            }
            .start()
    }
}
