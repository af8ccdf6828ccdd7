/*
 * Binding of the loading overlay: a FrameLayout root around one progress bar.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/layout_loading.xml.
 */
class LayoutLoadingBinding(
    private val rootView: FrameLayout,
    @JvmField val loadingView: ProgressBar,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * bind throws ClassCastException when the root is not a FrameLayout, and requiredView
         * looks the progress bar up by id.
         */
        @JvmStatic
        fun bind(view: View): LayoutLoadingBinding = LayoutLoadingBinding(
                view as FrameLayout,
                requiredView(view, R.id.loadingView)
        )
    }
}
