/*
 * Binds the shared error layout. bind casts the root to ScrollView, looks up the image, title,
 * description and retry button by id, and passes them to the private constructor. The extra fields
 * are aliases that hold the same root and four views, so the names can be used interchangeably,
 * and a change made through one alias shows through all of them.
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
 * View binding of layout/error_layout.xml, the error message the screens include. The screens name
 * its views under several names: container and locationErrorContainer are the root, icon and
 * locationErrorImage the image, titleView and locationErrorTitle the title, descriptionView and
 * locationErrorSubtitle the description, errorButton the retry button.
 */
class ErrorLayoutBinding private constructor(
    private val rootView: ScrollView,
    @JvmField val errorImage: ImageView,
    @JvmField val errorTitle: TextView,
    @JvmField val errorDescription: TextView,
    @JvmField val retryButton: Button,
) : ViewBinding {
    /**
     * All aliases are read-only references set once at construction, so they always point to the
     * constructor's views.
     */
    @JvmField val container: ScrollView = rootView
    @JvmField val locationErrorContainer: ScrollView = rootView
    @JvmField val errorButton: Button = retryButton
    @JvmField val icon: ImageView = errorImage
    @JvmField val locationErrorImage: ImageView = errorImage
    @JvmField val titleView: TextView = errorTitle
    @JvmField val locationErrorTitle: TextView = errorTitle
    @JvmField val descriptionView: TextView = errorDescription
    @JvmField val locationErrorSubtitle: TextView = errorDescription
    @JvmField val image: ImageView = errorImage
    @JvmField val title: TextView = errorTitle
    @JvmField val description: TextView = errorDescription

    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ErrorLayoutBinding = ErrorLayoutBinding(
                view as ScrollView,
                requiredView(view, R.id.errorImage),
                requiredView(view, R.id.errorTitle),
                requiredView(view, R.id.errorDescription),
                requiredView(view, R.id.retryButton)
        )
    }
}
