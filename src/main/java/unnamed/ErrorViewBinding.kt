package unnamed

import android.view.View
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/error_layout.xml.
 */
class ErrorViewBinding(
    private val rootView: ScrollView,
) : ViewBinding {
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ErrorViewBinding = ErrorViewBinding(
                view as ScrollView
        )
    }
}
