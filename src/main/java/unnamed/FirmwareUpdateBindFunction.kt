/*
 * Builds the firmware update screen's view binding from an inflated root by looking up three
 * included sections in turn: the error layout, the up-to-date layout and the update-available
 * layout. For each section it finds the include root under the screen root, then checks every
 * required child under that include root. It keeps only the views the section bindings need and
 * merely verifies the rest. A missing view raises a NullPointerException naming the resource, and
 * a view of the wrong type fails its cast, so the layout XML and this code must be changed
 * together.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ioniq.R
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/** Reference to the firmware update binding's bind; fails on the first missing child view. */
class FirmwareUpdateBindFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<View, Any?> {

    companion object {
        /**
         * Shared reference object describing the one-argument bind function on
         * FirmwareUpdateBinding. Its signature string is the JVM descriptor of that function, and
         * flags 0 are passed unchanged to FunctionReferenceImpl.
         */
        @JvmField
        val BINDER = FirmwareUpdateBindFunction(
            1,
            FirmwareUpdateBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentFirmwareUpdateBinding;",
            0
        )
    }

    /**
     * Checks run in a fixed order and stop at the first missing id, so a layout lacking several
     * views reports only the earliest one.
     */
    override fun invoke(view: View): FirmwareUpdateBinding {
        // getResourceName yields the full package-qualified name, so the exception message points
        // at the exact missing id.
        val rootView = ViewBindings.findChildViewById(view, R.id.errorLayout) as View? ?: view.resources.getResourceName(R.id.errorLayout).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        // Child lookups start from the include root, so these ids must live inside the error
        // layout's subtree. The results are discarded and only their presence is checked.
        ViewBindings.findChildViewById(rootView, R.id.errorDescription) as TextView? ?: rootView.resources.getResourceName(R.id.errorDescription).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        ViewBindings.findChildViewById(rootView, R.id.errorImage) as ImageView? ?: rootView.resources.getResourceName(R.id.errorImage).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        ViewBindings.findChildViewById(rootView, R.id.errorTitle) as TextView? ?: rootView.resources.getResourceName(R.id.errorTitle).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        ViewBindings.findChildViewById(rootView, R.id.tryAgain) as Button? ?: rootView.resources.getResourceName(R.id.tryAgain).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        // The error section root must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        val errorLayout = ErrorLayoutHolder(rootView as ConstraintLayout)

        // The up-to-date section is looked up from the screen root again, not from inside the
        // error layout.
        val upToDateLayoutHolder = ViewBindings.findChildViewById(view, R.id.upToDateLayout) as View? ?: view.resources.getResourceName(R.id.upToDateLayout).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        ViewBindings.findChildViewById(upToDateLayoutHolder, R.id.UpToDateImgCaption) as TextView? ?: upToDateLayoutHolder.resources.getResourceName(R.id.UpToDateImgCaption).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        // firmwareVersion is the only up-to-date child kept, since UpToDateLayoutBinding takes
        // just the section root and this text view.
        val firmwareVersion = ViewBindings.findChildViewById(upToDateLayoutHolder, R.id.firmwareVersion) as TextView? ?: upToDateLayoutHolder.resources.getResourceName(R.id.firmwareVersion).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        ViewBindings.findChildViewById(upToDateLayoutHolder, R.id.upToDateCard) as CardView? ?: upToDateLayoutHolder.resources.getResourceName(R.id.upToDateCard).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        ViewBindings.findChildViewById(upToDateLayoutHolder, R.id.upToDateImg) as ImageView? ?: upToDateLayoutHolder.resources.getResourceName(R.id.upToDateImg).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        // The up-to-date include root must be a ScrollView, or this cast throws.
        val upToDateLayout = UpToDateLayoutBinding(upToDateLayoutHolder as ScrollView, firmwareVersion)

        val updateAvailableLayoutHolder = ViewBindings.findChildViewById(view, R.id.updateAvailableLayout) as View? ?: view.resources.getResourceName(R.id.updateAvailableLayout).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        // From the update-available section, the battery warning, read-more, release notes, start
        // button and three text fields are kept, while updateAvailableCard and whatsNew are only
        // verified.
        val prefsBatteryWarning = ViewBindings.findChildViewById(updateAvailableLayoutHolder, R.id.prefsBatteryWarning) as FrameLayout? ?: updateAvailableLayoutHolder.resources.getResourceName(R.id.prefsBatteryWarning).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        val prefsBatteryWarningText = ViewBindings.findChildViewById(updateAvailableLayoutHolder, R.id.prefsBatteryWarningText) as TextView? ?: updateAvailableLayoutHolder.resources.getResourceName(R.id.prefsBatteryWarningText).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        val readMore = ViewBindings.findChildViewById(updateAvailableLayoutHolder, R.id.readMore) as TextView? ?: updateAvailableLayoutHolder.resources.getResourceName(R.id.readMore).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        val releaseNotes = ViewBindings.findChildViewById(updateAvailableLayoutHolder, R.id.releaseNotes) as TextView? ?: updateAvailableLayoutHolder.resources.getResourceName(R.id.releaseNotes).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        val startUpdate = ViewBindings.findChildViewById(updateAvailableLayoutHolder, R.id.startUpdate) as Button? ?: updateAvailableLayoutHolder.resources.getResourceName(R.id.startUpdate).let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        ViewBindings.findChildViewById(updateAvailableLayoutHolder, R.id.updateAvailableCard) as CardView? ?: updateAvailableLayoutHolder.resources.getResourceName(R.id.updateAvailableCard).let {
            throw NullPointerException("Missing required view with ID: $it")
        }

        val updateAvailableDescription = ViewBindings.findChildViewById(updateAvailableLayoutHolder, R.id.updateAvailableDescription) as TextView?
            ?: updateAvailableLayoutHolder.resources.getResourceName(R.id.updateAvailableDescription).let {
            throw NullPointerException("Missing required view with ID: $it")
        }

        val updateAvailableFirmwareVersion = ViewBindings.findChildViewById(updateAvailableLayoutHolder, R.id.updateAvailableFirmwareVersion) as TextView?
            ?: updateAvailableLayoutHolder.resources.getResourceName(R.id.updateAvailableFirmwareVersion).let {
            throw NullPointerException("Missing required view with ID: $it")
        }

        val updateCardTitle = ViewBindings.findChildViewById(updateAvailableLayoutHolder, R.id.updateCardTitle) as TextView? ?: updateAvailableLayoutHolder.resources.getResourceName(R.id.updateCardTitle).let {
            throw NullPointerException("Missing required view with ID: $it")
        }

        ViewBindings.findChildViewById(updateAvailableLayoutHolder, R.id.whatsNew) as TextView? ?: updateAvailableLayoutHolder.resources.getResourceName(R.id.whatsNew).let {
            throw NullPointerException("Missing required view with ID: $it")
        }

        // Arguments follow UpdateAvailableLayoutBinding's constructor order. Swapping two
        // TextViews would still compile but bind the wrong views.
        val updateAvailableLayout = UpdateAvailableLayoutBinding(
            updateAvailableLayoutHolder as ScrollView,
            prefsBatteryWarning,
            prefsBatteryWarningText,
            readMore,
            releaseNotes,
            startUpdate,
            updateAvailableDescription,
            updateAvailableFirmwareVersion,
            updateCardTitle
        )

        // The root view is required to be a FrameLayout.
        view as FrameLayout

        // The FrameLayout cast above only checks the root's type; the root itself is not stored in
        // the returned binding.
        return FirmwareUpdateBinding(errorLayout, upToDateLayout, updateAvailableLayout)
    }
}
