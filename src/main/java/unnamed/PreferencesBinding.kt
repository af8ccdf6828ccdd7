/*
 * Holds the preferences activity's toolbar views, the close icon, the back icon and the title
 * text, with the LinearLayout returned by getRoot.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/activity_preferences.xml.
 */
class PreferencesBinding(
    private val rootView: LinearLayout,
    @JvmField val close: ImageView,
    @JvmField val goBack: ImageView,
    @JvmField val toolbarTitle: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
