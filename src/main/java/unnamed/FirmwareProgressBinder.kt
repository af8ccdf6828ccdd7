/*
 * Builds the firmware update progress dialog's binding from an inflated root, checking the loading
 * indicator, message, separator, status and title in that order. Only loading and separator are
 * handed to the binding, while the three text views must exist but are not kept. INSTANCE is a
 * shared function-reference object usable as a View-to-binding function.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ioniq.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

class FirmwareProgressBinder(i: Int, c: Class<*>, s: String, s1: String, i1: Int) : FunctionReferenceImpl(i, c, s, s1, i1), Function1<View, Any?> { override fun invoke(p0: View): DialogFirmwareUpdateProgressBinding {
        // id of the view being looked up, reported if it is missing
        var id = R.id.loading
        val loading = ViewBindings.findChildViewById(p0, R.id.loading) as CircularProgressBar?
        if (loading != null) {
            id = R.id.message
            // This is a presence check only: message is not stored, yet its absence still fails
            // the whole bind.
            if ((ViewBindings.findChildViewById(p0, R.id.message) as TextView?) != null) {
                id = R.id.separator
                val separator = ViewBindings.findChildViewById<View>(p0, R.id.separator)
                if (separator != null) {
                    id = R.id.status
                    if ((ViewBindings.findChildViewById(p0, R.id.status) as TextView?) != null) {
                        id = R.id.title
                        if ((ViewBindings.findChildViewById(p0, R.id.title) as TextView?) != null) {
                            // the root must be a ConstraintLayout
                            p0 as ConstraintLayout
                            return DialogFirmwareUpdateProgressBinding(loading, separator)
                        }
                    }
                }
            }
        }
        // For example, if loading, message and separator are found but status is missing, id stays
        // at R.id.status and that name is reported.
        throw NullPointerException("Missing required view with ID: " + p0.resources.getResourceName(id))
    }
    companion object { @JvmField val INSTANCE: FirmwareProgressBinder = FirmwareProgressBinder(1, DialogFirmwareUpdateProgressBinding::class.java, "bind", "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/DialogFirmwareUpdateProgressBinding;", 0) }
}
