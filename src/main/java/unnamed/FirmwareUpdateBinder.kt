/*
 * Builds a DialogFragmentFirmwareUpdateBinding from the firmware update dialog's inflated view
 * tree. It is shaped as a Kotlin function reference, so callers can pass it wherever a (View) ->
 * Any? is expected. The shared BINDER instance describes a one-argument bind method. Each invoke
 * looks up every child by resource ID in a fixed order, stops at the first missing one with an
 * exception naming that ID, and hands the found views to the binding's constructor.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvera.ioniq.ui.view.UpdateInfoItemView
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity, owner, name, signature and flags go straight to FunctionReferenceImpl, which uses them to
 * describe the reference; they play no part in invoke.
 */
class FirmwareUpdateBinder(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (View) -> Any? {

    /**
     * Each lookup ends in an elvis branch that calls a Nothing-returning function, so a null
     * result never reaches the constructor. A view found under the right ID but of another class
     * fails its cast with ClassCastException instead.
     */
    override fun invoke(view: View): DialogFragmentFirmwareUpdateBinding {
        val availableUpdateBtnsLayout = ViewBindings.findChildViewById<View>(view, R.id.availableUpdateBtnsLayout) as ConstraintLayout? ?: return throwNullPointerError(view, R.id.availableUpdateBtnsLayout)
        val dateCreated = ViewBindings.findChildViewById<View>(view, R.id.dateCreated) as UpdateInfoItemView? ?: return throwNullPointerError(view, R.id.dateCreated)
        val dialogTitle = ViewBindings.findChildViewById<View>(view, R.id.dialogTitle) as TextView? ?: return throwNullPointerError(view, R.id.dialogTitle)
        val dismiss = ViewBindings.findChildViewById<View>(view, R.id.dismiss) as Button? ?: return throwNullPointerError(view, R.id.dismiss)
        val fileSize = ViewBindings.findChildViewById<View>(view, R.id.fileSize) as UpdateInfoItemView? ?: return throwNullPointerError(view, R.id.fileSize)
        // The resource ID is lowBatterMsg while the variable is lowBatteryMsg; the R.id reference
        // must match the resource name exactly.
        val lowBatteryMsg = ViewBindings.findChildViewById<View>(view, R.id.lowBatterMsg) as CardView? ?: return throwNullPointerError(view, R.id.lowBatterMsg)
        val lowBatteryText = ViewBindings.findChildViewById<View>(view, R.id.lowBatteryText) as TextView? ?: return throwNullPointerError(view, R.id.lowBatteryText)
        val releaseNotes = ViewBindings.findChildViewById<View>(view, R.id.releaseNotes) as TextView? ?: return throwNullPointerError(view, R.id.releaseNotes)
        val requiredUpdateBtnsLayout = ViewBindings.findChildViewById<View>(view, R.id.requiredUpdateBtnsLayout) as LinearLayout? ?: return throwNullPointerError(view, R.id.requiredUpdateBtnsLayout)
        val scroll = ViewBindings.findChildViewById<View>(view, R.id.scroll) as CardView? ?: return throwNullPointerError(view, R.id.scroll)
        val separator = ViewBindings.findChildViewById<View>(view, R.id.separator) ?: return throwNullPointerError(view, R.id.separator)
        val updateInfoSection = ViewBindings.findChildViewById<View>(view, R.id.updateInfoSection) as LinearLayout? ?: return throwNullPointerError(view, R.id.updateInfoSection)
        val updateName = ViewBindings.findChildViewById<View>(view, R.id.updateName) as UpdateInfoItemView? ?: return throwNullPointerError(view, R.id.updateName)
        val updateNow = ViewBindings.findChildViewById<View>(view, R.id.updateNow) as Button? ?: return throwNullPointerError(view, R.id.updateNow)
        val updateNowMandatory = ViewBindings.findChildViewById<View>(view, R.id.updateNowMandatory) as Button? ?: return throwNullPointerError(view, R.id.updateNowMandatory)
        val whatsNew = ViewBindings.findChildViewById<View>(view, R.id.whatsNew) as TextView? ?: return throwNullPointerError(view, R.id.whatsNew)
        // The result of this cast is discarded, so it acts only as a check: a root that is not a
        // ConstraintLayout throws ClassCastException here, before any binding is built.
        view as ConstraintLayout
        // Thirteen views are passed by position in the constructor's parameter order. Reordering
        // either side could silently swap views of the same type, such as the three Buttons.
        return DialogFragmentFirmwareUpdateBinding(
            availableUpdateBtnsLayout,
            dateCreated,
            dialogTitle,
            dismiss,
            fileSize,
            lowBatteryMsg,
            lowBatteryText,
            releaseNotes,
            requiredUpdateBtnsLayout,
            separator,
            updateName,
            updateNow,
            updateNowMandatory
        )
    }

    /**
     * Returning Nothing lets this fit the elvis branches. getResourceName gives a
     * package:type/entry name, for example one ending in id/dismiss, and itself throws
     * Resources.NotFoundException for an unknown ID.
     */
    private fun throwNullPointerError(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    companion object {
        // The single shared binder: arity 1 for the one View argument, the binding class as owner,
        // bind as name, a JVM signature for bind(View), and flags 0.
        @JvmField
        val BINDER = FirmwareUpdateBinder(
            1,
            DialogFragmentFirmwareUpdateBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/DialogFragmentFirmwareUpdateBinding;",
            0
        )
    }
}
