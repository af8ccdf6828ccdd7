/*
 * Gives the release notes screen its notes text, three update info rows and the update button.
 * bind leaves the lookups to FwUpdateReleaseNotesBinder and then renames its fields.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elvera.ioniq.ui.view.UpdateInfoItemView

/**
 * View binding of layout/fragment_fw_update_release_notes.xml, under the names the release notes screen
 * gives its views.
 */
class FragmentFwUpdateReleaseNotesBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val releaseNotes: TextView,
    @JvmField val updateName: UpdateInfoItemView,
    @JvmField val fileSize: UpdateInfoItemView,
    @JvmField val createdAt: UpdateInfoItemView,
    @JvmField val updateButton: Button,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /** Built on the release notes layout's binder, which checks every view is there. */
        @JvmStatic
        fun bind(view: View): FragmentFwUpdateReleaseNotesBinding = FwUpdateReleaseNotesBinder(view).let {
            // The binder's dateCreated fills createdAt and its startUpdate fills updateButton. The
            // root cast needs the given view to be the layout's ConstraintLayout.
            FragmentFwUpdateReleaseNotesBinding(view as ConstraintLayout, it.releaseNotes, it.updateName, it.fileSize, it.dateCreated, it.startUpdate)
        }
    }
}
