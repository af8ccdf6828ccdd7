/*
 * Turns the firmware release-notes layout into a FwUpdateReleaseNotesBinding by looking up eight
 * views by id on the root in a fixed order. Each null lookup throws a NullPointerException with
 * the id's resource name, so the first missing id in that order is the one reported. Three of the
 * views are UpdateInfoItemView items, for name, date and size. Six views reach the result;
 * updateInfoSection and whatsNew must exist but are not returned.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvera.ioniq.ui.view.UpdateInfoItemView
import com.ioniq.R

object FwUpdateReleaseNotesBinder : (View) -> FwUpdateReleaseNotesBinding {
    override fun invoke(view: View): FwUpdateReleaseNotesBinding {
        // The lookup order decides which error is raised: if both dateCreated and fileSize are
        // absent, only dateCreated is named.
        val dateCreated = view.findViewById<UpdateInfoItemView>(R.id.dateCreated).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.dateCreated)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val fileSize = view.findViewById<UpdateInfoItemView>(R.id.fileSize).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.fileSize)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val releaseNotes = view.findViewById<TextView>(R.id.releaseNotes).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.releaseNotes)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        // separator is typed as a plain View, so a view of any class with this id passes.
        val separator = view.findViewById<View>(R.id.separator).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.separator)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val startUpdate = view.findViewById<Button>(R.id.startUpdate).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.startUpdate)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val updateInfoSection = view.findViewById<LinearLayout>(R.id.updateInfoSection).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.updateInfoSection)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val updateName = view.findViewById<UpdateInfoItemView>(R.id.updateName).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.updateName)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val whatsNew = view.findViewById<TextView>(R.id.whatsNew).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.whatsNew)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        // The root has to be a ConstraintLayout or a ClassCastException is thrown; this check
        // comes only after all eight lookups succeed.
        val rootView = view as ConstraintLayout
        // Named arguments keep the mapping to the binding's fields independent of the
        // constructor's parameter order.
        return FwUpdateReleaseNotesBinding(
            dateCreated = dateCreated,
            fileSize = fileSize,
            releaseNotes = releaseNotes,
            separator = separator,
            startUpdate = startUpdate,
            updateName = updateName
        )
    }
}
