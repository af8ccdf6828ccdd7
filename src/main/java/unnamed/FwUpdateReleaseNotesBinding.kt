/*
 * Holds the views of the firmware update's release notes screen, the three info items, the notes
 * text, a separator and the start button, and finds the screen's root by walking up from
 * dateCreated.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elvera.ioniq.ui.view.UpdateInfoItemView

/**
 * View binding of layout/fragment_fw_update_release_notes.xml.
 */
class FwUpdateReleaseNotesBinding(
    @JvmField val dateCreated: UpdateInfoItemView,
    @JvmField val fileSize: UpdateInfoItemView,
    @JvmField val releaseNotes: TextView,
    @JvmField val separator: View,
    @JvmField val startUpdate: Button,
    @JvmField val updateName: UpdateInfoItemView,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of dateCreated that
    // is the root of layout/fragment_fw_update_release_notes.xml.
    private val rootView: ConstraintLayout = (dateCreated.parent as View).parent as ConstraintLayout

    /**
     * Returns the layout found at construction; that two-step parent walk needs dateCreated to sit
     * exactly one container below the root, and any other nesting throws ClassCastException as
     * soon as the binding is built.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
