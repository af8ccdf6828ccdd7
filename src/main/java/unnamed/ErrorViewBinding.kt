/*
 * Binds the error layout from its ScrollView root, looking up each child by id while the binding
 * is constructed.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/error_layout.xml.
 */
class ErrorViewBinding(
    private val rootView: ScrollView,
) : ViewBinding {
    @JvmField val image: ImageView = requiredView(rootView, R.id.errorImage)
    /**
     * The fields map to ids as follows: description to errorTitle and message to errorDescription,
     * so texts set through them land in those views.
     */
    @JvmField val description: TextView = requiredView(rootView, R.id.errorTitle)
    @JvmField val message: TextView = requiredView(rootView, R.id.errorDescription)
    @JvmField val button: Button = requiredView(rootView, R.id.retryButton)

    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ErrorViewBinding = ErrorViewBinding(
                view as ScrollView
        )
    }
}
