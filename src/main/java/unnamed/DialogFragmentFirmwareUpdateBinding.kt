/*
 * Binds the firmware update dialog's thirteen views by id and derives the root as the parent of
 * the available-update buttons layout. Getters then expose four of those views under the battery
 * warning's names; each getter reads its field on every call and returns the very same view
 * object.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elvera.ioniq.ui.view.UpdateInfoItemView
import com.ioniq.R

/**
 * View binding of layout/dialog_fragment_firmware_update.xml.
 */
class DialogFragmentFirmwareUpdateBinding(
    @JvmField val availableUpdateBtnsLayout: ConstraintLayout,
    @JvmField val dateCreated: UpdateInfoItemView,
    @JvmField val dialogTitle: TextView,
    @JvmField val dismiss: Button,
    @JvmField val fileSize: UpdateInfoItemView,
    @JvmField val lowBatterMsg: CardView,
    @JvmField val lowBatteryText: TextView,
    @JvmField val releaseNotes: TextView,
    @JvmField val requiredUpdateBtnsLayout: LinearLayout,
    @JvmField val separator: View,
    @JvmField val updateName: UpdateInfoItemView,
    @JvmField val updateNow: Button,
    @JvmField val updateNowMandatory: Button,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of availableUpdateBtnsLayout that
    // is the root of layout/dialog_fragment_firmware_update.xml.
    private val rootView: ConstraintLayout = availableUpdateBtnsLayout.parent as ConstraintLayout

    /**
     * That layout must be a direct child of the root ConstraintLayout, or building the binding
     * throws ClassCastException.
     */
    override fun getRoot(): ConstraintLayout = rootView

    // The names the battery warning (UiStateObserver kind 4) uses: the two update buttons, the low
    // battery card and its text.
    val firstButton: Button get() = updateNow
    /**
     * The mandatory-update button is the second; updateNow is the first.
     */
    val secondButton: Button get() = updateNowMandatory
    val warningContent: CardView get() = lowBatterMsg
    val warningText: TextView get() = lowBatteryText

    companion object {
        /**
         * Arguments go in constructor order, which is alphabetical by id; a new view must take the
         * same place in both lists.
         */
        @JvmStatic
        fun bind(view: View): DialogFragmentFirmwareUpdateBinding = DialogFragmentFirmwareUpdateBinding(
                requiredView(view, R.id.availableUpdateBtnsLayout),
                requiredView(view, R.id.dateCreated),
                requiredView(view, R.id.dialogTitle),
                requiredView(view, R.id.dismiss),
                requiredView(view, R.id.fileSize),
                requiredView(view, R.id.lowBatterMsg),
                requiredView(view, R.id.lowBatteryText),
                requiredView(view, R.id.releaseNotes),
                requiredView(view, R.id.requiredUpdateBtnsLayout),
                requiredView(view, R.id.separator),
                requiredView(view, R.id.updateName),
                requiredView(view, R.id.updateNow),
                requiredView(view, R.id.updateNowMandatory)
        )
    }
}
