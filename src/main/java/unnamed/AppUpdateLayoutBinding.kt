/*
 * Wraps the app update layout's root, its button and two texts; bind looks each up once by id so
 * callers reach them as fields.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/app_update_layout.xml.
 */
class AppUpdateLayoutBinding(
    private val rootView: LinearLayout,
    @JvmField val updateButton: Button,
    @JvmField val appUpdateDescription: TextView,
    @JvmField val appUpdateTitle: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The view passed to bind must be the layout's root LinearLayout or the cast throws;
         * updateButton is found under the id appUpdateButton.
         */
        @JvmStatic
        fun bind(view: View): AppUpdateLayoutBinding = AppUpdateLayoutBinding(
                view as LinearLayout,
                requiredView(view, R.id.appUpdateButton),
                requiredView(view, R.id.appUpdateDescription),
                requiredView(view, R.id.appUpdateTitle)
        )
    }
}
