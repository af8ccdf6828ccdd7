/*
 * Binds the update-available screen. bind finds the battery warning box and its text, the
 * read-more and release-notes texts, the start button, description, version and card title by id.
 * The remaining fields are aliases for those same views, except laterButton. laterButton is looked
 * up from the root while the binding is constructed, not in bind, so a root given straight to the
 * constructor must also contain it.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/update_available_layout.xml.
 */
class UpdateAvailableLayoutBinding(
    private val rootView: ScrollView,
    @JvmField val prefsBatteryWarning: FrameLayout,
    @JvmField val prefsBatteryWarningText: TextView,
    @JvmField val readMore: TextView,
    @JvmField val releaseNotes: TextView,
    @JvmField val startUpdate: Button,
    @JvmField val updateAvailableDescription: TextView,
    @JvmField val updateAvailableFirmwareVersion: TextView,
    @JvmField val updateCardTitle: TextView,
) : ViewBinding {
    @JvmField val title: TextView = updateCardTitle
    @JvmField val description: TextView = updateAvailableDescription
    /**
     * container is the root ScrollView itself, not a child.
     */
    @JvmField val container: ScrollView = rootView
    @JvmField val currentVersion: TextView = updateAvailableFirmwareVersion
    @JvmField val updateButton: Button = startUpdate
    /**
     * The initializer runs after rootView is stored, so the lookup searches the finished root;
     * bind passes no button for it.
     */
    @JvmField val laterButton: Button = requiredView(rootView, R.id.laterButton)

    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): UpdateAvailableLayoutBinding = UpdateAvailableLayoutBinding(
                view as ScrollView,
                requiredView(view, R.id.prefsBatteryWarning),
                requiredView(view, R.id.prefsBatteryWarningText),
                requiredView(view, R.id.readMore),
                requiredView(view, R.id.releaseNotes),
                requiredView(view, R.id.startUpdate),
                requiredView(view, R.id.updateAvailableDescription),
                requiredView(view, R.id.updateAvailableFirmwareVersion),
                requiredView(view, R.id.updateCardTitle)
        )
    }
}
