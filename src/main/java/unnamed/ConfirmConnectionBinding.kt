/*
 * Holds typed references to the confirm connection layout's views. It is built only through bind,
 * which finds each view by id and wraps the included toolbar, sprayer and alert layouts in their
 * own bindings. The four alias fields refer to the same objects as the named properties, so acting
 * on one acts on the other.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_confirm_connection.xml. The pairing's states name its parts
 * headerView (the step indicator), itemBinding (the sprayer instructions), statusBinding (the
 * Bluetooth alert) and footerView (the next button).
 */
class ConfirmConnectionBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val back: ImageView,
    @JvmField val composeView: ComposeView,
    @JvmField val turnOnSprayer: TurnOnSprayerBinding,
    @JvmField val btInfoAlert: BtInfoAlertBinding,
    @JvmField val loading: ProgressBar,
    @JvmField val actionNext: Button,
) : ViewBinding {
    @JvmField val headerView: View = composeView
    @JvmField val itemBinding: TurnOnSprayerBinding = turnOnSprayer
    @JvmField val statusBinding: BtInfoAlertBinding = btInfoAlert
    @JvmField val footerView: View = actionNext

    /**
     * Returns the view that was passed to bind; bind casts that view itself, so it must be the
     * layout's LinearLayout root.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ConfirmConnectionBinding = ConfirmConnectionBinding(
                view as LinearLayout,
                ToolbarBinding.bind(requiredView(view, R.id.toolbar)),
                requiredView(view, R.id.back),
                requiredView(view, R.id.composeView),
                TurnOnSprayerBinding.bind(requiredView(view, R.id.turnOnSprayer)),
                BtInfoAlertBinding.bind(requiredView(view, R.id.btInfoAlert)),
                requiredView(view, R.id.loading),
                requiredView(view, R.id.actionNext)
        )
    }
}
