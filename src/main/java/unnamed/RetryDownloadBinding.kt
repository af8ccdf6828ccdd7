/*
 * Wraps the retry button of the retry download layout as a ViewBinding, with its root taken once
 * from the button's parent.
 */
package unnamed

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/fragment_retry_download.xml.
 */
class RetryDownloadBinding(
    @JvmField val retry: Button,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of retry that
    // is the root of layout/fragment_retry_download.xml.
    private val rootView: ConstraintLayout = retry.parent as ConstraintLayout

    /**
     * The cast made at construction throws unless retry's direct parent is a ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
