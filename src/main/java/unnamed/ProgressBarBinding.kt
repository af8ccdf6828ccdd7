/*
 * The whole binding is a single ProgressBar, which getRoot returns unchanged.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/progress_bar.xml.
 */
class ProgressBarBinding(
    private val rootView: ProgressBar,
) : ViewBinding {
    override fun getRoot(): ProgressBar = rootView
}
