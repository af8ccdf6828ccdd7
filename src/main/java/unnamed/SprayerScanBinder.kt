/*
 * Builds a SprayerScanBinding from the sprayer scan layout. Top-level views are looked up on the
 * root, and the children of the found-sprayer and turn-on-sprayer includes are looked up inside
 * those includes. Each lookup throws a NullPointerException with the resource name when its id is
 * absent, so binding fails at the first missing view in lookup order. The error layout and toolbar
 * become their own bindings, and the two included roots plus some of their children become
 * FoundSprayerBinding and TurnOnSprayerBinding. Several views, such as the progress bar and text
 * labels, must exist but are not returned.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ioniq.R

/** Binds the sprayer scan layout to [SprayerScanBinding]. */
object SprayerScanBinder : (View) -> SprayerScanBinding {
    /** The bind function the scan screen's binding delegate takes. */
    val bindFunction: (View) -> SprayerScanBinding get() = this

    /**
     * Every view is required and every root is cast as it is found, so a partial layout throws
     * instead of producing a binding with gaps.
     */
    override fun invoke(view: View): SprayerScanBinding {
        val back = view.findViewById<ImageView>(R.id.back).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.back)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val close = view.findViewById<ImageView>(R.id.close).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.close)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val errorLayout = view.findViewById<View>(R.id.errorLayout).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.errorLayout)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            // ErrorLayoutBinding.bind is reached only with a non-null view.
            ErrorLayoutBinding.bind(it)
        }
        val foundSprayerView = view.findViewById<View>(R.id.foundSprayer).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.foundSprayer)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            // Kept as a plain View so it can serve as the search root for its children; the
            // ConstraintLayout cast waits until those lookups are done.
            it
        }
        // Views of the included found sprayer layout are looked up inside it
        val connectToSprayer = foundSprayerView.findViewById<Button>(R.id.connectToSprayer).let {
            if (it == null) {
                val missingId = foundSprayerView.resources.getResourceName(R.id.connectToSprayer)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val newDeviceText = foundSprayerView.findViewById<TextView>(R.id.newDeviceText).let {
            if (it == null) {
                val missingId = foundSprayerView.resources.getResourceName(R.id.newDeviceText)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val sprayerImage = foundSprayerView.findViewById<ImageView>(R.id.sprayerImage).let {
            if (it == null) {
                val missingId = foundSprayerView.resources.getResourceName(R.id.sprayerImage)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val sprayerName = foundSprayerView.findViewById<TextView>(R.id.sprayerName).let {
            if (it == null) {
                val missingId = foundSprayerView.resources.getResourceName(R.id.sprayerName)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        // Takes the include cast to ConstraintLayout, the connect button and the image. An include
        // that is not a ConstraintLayout throws ClassCastException here, after its four children
        // were found. newDeviceText and sprayerName are required but not passed on.
        val foundSprayer = FoundSprayerBinding(foundSprayerView as ConstraintLayout, connectToSprayer, sprayerImage)
        // progress is searched from the outer root, not inside an include, and it is required
        // without being returned.
        val progressBar = view.findViewById<ProgressBar>(R.id.progress).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.progress)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val stepIndicator = view.findViewById<FrameLayout>(R.id.stepIndicator).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.stepIndicator)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val toolbar = view.findViewById<View>(R.id.toolbar).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.toolbar)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            // Here the toolbar view goes through ToolbarBinding.fromView, while the
            // forgot-password binder uses ToolbarBinding.bind.
            ToolbarBinding.fromView(it)
        }
        val turnOnSprayerView = view.findViewById<View>(R.id.turnOnSprayerLayout).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.turnOnSprayerLayout)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        // Views of the included turn on sprayer layout are looked up inside it
        val turnOnInstructions = turnOnSprayerView.findViewById<TextView>(R.id.turnOnInstructions).let {
            if (it == null) {
                val missingId = turnOnSprayerView.resources.getResourceName(R.id.turnOnInstructions)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        // Unlike the found-sprayer include, this cast runs between child lookups, so a wrong root
        // type is reported before a missing image or title.
        val turnOnSprayerRoot = turnOnSprayerView as ConstraintLayout
        val turnOnSprayerImage = turnOnSprayerView.findViewById<ImageView>(R.id.turnOnSprayerImage).let {
            if (it == null) {
                val missingId = turnOnSprayerView.resources.getResourceName(R.id.turnOnSprayerImage)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val turnOnSprayerTitle = turnOnSprayerView.findViewById<TextView>(R.id.turnOnSprayerTitle).let {
            if (it == null) {
                val missingId = turnOnSprayerView.resources.getResourceName(R.id.turnOnSprayerTitle)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        // Only the include root and its image go into the binding; the instructions and title are
        // checked for presence only.
        val turnOnSprayer = TurnOnSprayerBinding(turnOnSprayerRoot, turnOnSprayerImage)
        // A ClassCastException here means every lookup passed but the layout root is not a
        // ConstraintLayout.
        val rootView = view as ConstraintLayout
        // The arguments are positional, so their order must match SprayerScanBinding's
        // constructor; swapping back and close, both ImageView, would still compile.
        return SprayerScanBinding(back, close, errorLayout, foundSprayer, stepIndicator, toolbar, turnOnSprayer)
    }
}
