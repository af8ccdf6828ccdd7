/*
 * Binds the up-to-date screen: the root ScrollView and the firmware version text, which
 * versionText names a second time.
 */
package unnamed

import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/up_to_date_layout.xml.
 */
class UpToDateLayoutBinding(
    private val rootView: ScrollView,
    @JvmField val firmwareVersion: TextView,
) : ViewBinding {
    @JvmField val versionText: TextView = firmwareVersion

    override fun getRoot(): ScrollView = rootView

    companion object {
        /**
         * The root must be a ScrollView for the cast, and the version text is found by
         * R.id.firmwareVersion.
         */
        @JvmStatic
        fun bind(view: View): UpToDateLayoutBinding = UpToDateLayoutBinding(
                view as ScrollView,
                requiredView(view, R.id.firmwareVersion)
        )
    }
}
