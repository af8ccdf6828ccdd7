/*
 * Binds a retry-download layout from its root view: it requires description text, an image, title
 * text and a retry button to exist, checked in that order, and builds a RetryDownloadBinding
 * holding only the button. A missing view ends in a NullPointerException naming it.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ioniq.R

class RetryDownloadBinder : (View) -> RetryDownloadBinding {

    override fun invoke(rootView: View): RetryDownloadBinding {
        // Id of the view checked last, reported when it is missing.
        var rootId: Int = R.id.errorDescription
        (ViewBindings.findChildViewById(rootView, rootId) as TextView?)?.let {
            rootId = R.id.errorImage
            (ViewBindings.findChildViewById(rootView, rootId) as ImageView?)?.let {
                rootId = R.id.errorTitle
                (ViewBindings.findChildViewById(rootView, rootId) as TextView?)?.let {
                    rootId = R.id.retry
                    (ViewBindings.findChildViewById(rootView, rootId) as Button?)?.let { retry ->
                        rootView as ConstraintLayout
                        // The root cast throws ClassCastException unless the root is a
                        // ConstraintLayout; the other three views are only required to exist.
                        return RetryDownloadBinding(retry)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(rootId)}"
        )
    }

    companion object {
        /**
         * One shared instance, usable wherever a (View) -> RetryDownloadBinding function is
         * expected.
         */
        val bindFunction = RetryDownloadBinder()
    }
}
