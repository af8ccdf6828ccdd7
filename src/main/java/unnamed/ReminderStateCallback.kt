/*
 * Runs one reminder or natural-SPF action on a HomeFragment3, picking it by the index fixed at
 * construction. Every branch sets actionTaken on the fragment, and all but 6 and 7 finish with
 * refreshReminder. Where a branch changes the view model, that call comes before the refresh.
 */
package unnamed

import android.widget.Toast
import org.koin.android.ext.android.get
import com.ioniq.R
import android.content.Intent

/**
 * Indexes outside 0 to 10 fall to the else branch, which only marks the action and refreshes.
 */
class ReminderStateCallback(private val fragment: HomeFragment3, private val index: Int) : () -> Unit {

    override fun invoke() {
        when (index) {
            // Toggles the reminder and shows the reminder-off toast; branch 8 is the matching
            // turn-on path.
            0 -> {
                fragment.getViewModel().toggleReminder()
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_reminder_off), Toast.LENGTH_SHORT)
                    .show()
                fragment.actionTaken = true
                fragment.refreshReminder(fragment.requireContext())
            }
            // Branches 1, 2, 4 and 5 share the same container update and naturalSpfVisible reset,
            // differing only in the view model call before them.
            1 -> {
                fragment.getViewModel().acceptNaturalSpf()
                fragment.actionTaken = true
                ViewUtils.show(fragment.getBinding().naturalSPFContainer)
                fragment.naturalSpfVisible = false
                fragment.refreshReminder(fragment.requireContext())
            }
            2 -> {
                fragment.getViewModel().naturalSpfPrompt.dismiss()
                fragment.actionTaken = true
                ViewUtils.show(fragment.getBinding().naturalSPFContainer)
                fragment.naturalSpfVisible = false
                fragment.refreshReminder(fragment.requireContext())
            }
            // Branch 3 changes no state beyond the flag and refresh, the same as 9 and else.
            3 -> {
                fragment.actionTaken = true
                fragment.refreshReminder(fragment.requireContext())
            }
            4 -> {
                fragment.getViewModel().toggleReminder()
                fragment.actionTaken = true
                ViewUtils.show(fragment.getBinding().naturalSPFContainer)
                fragment.naturalSpfVisible = false
                fragment.refreshReminder(fragment.requireContext())
            }
            5 -> {
                fragment.getViewModel().naturalSpfPrompt.dismiss()
                fragment.actionTaken = true
                ViewUtils.show(fragment.getBinding().naturalSPFContainer)
                fragment.naturalSpfVisible = false
                fragment.refreshReminder(fragment.requireContext())
            }
            // Unlike 1 and 2, branches 6 and 7 change the view model without touching the
            // container or refreshing.
            6 -> {
                fragment.getViewModel().acceptNaturalSpf()
                fragment.actionTaken = true
            }
            7 -> {
                fragment.getViewModel().naturalSpfPrompt.dismiss()
                fragment.actionTaken = true
            }
            8 -> {
                // Logs the event through the AnalyticsLogger resolved from Koin before toggling
                // the reminder.
                fragment.get<AnalyticsLogger>().logEvent("reminder_turned_on")

                fragment.getViewModel().toggleReminder()
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_reminder_on), Toast.LENGTH_SHORT)
                    .show()
                fragment.actionTaken = true
                fragment.refreshReminder(fragment.requireContext())
            }
            9 -> {
                fragment.actionTaken = true
                fragment.refreshReminder(fragment.requireContext())
            }
            10 -> {
                // Opens the profile container activity by class name; the extra selects its
                // notification settings screen.
                fragment.startActivity(Intent().setClassName(fragment.requireContext(), "com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity").putExtra("screen_type", "notification_settings_screen"))
                fragment.actionTaken = true
                fragment.refreshReminder(fragment.requireContext())
            }
            else -> {
                fragment.actionTaken = true
                fragment.refreshReminder(fragment.requireContext())
            }
        }
    }
}
