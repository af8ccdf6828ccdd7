/*
 * Routes each value from the edit-profile view model to the screen, using one observer per stream,
 * chosen by its kind number. Null values are dropped before the kind is looked at, so a stream set
 * to null leaves the screen unchanged. Kinds 4, 5, 6 and 11 ignore the value's content and react
 * only to its arrival.
 */
package unnamed

import com.ioniq.R

/**
 * The edit-profile screen's reactions, by kind: 0 and 1 fill the first and last name, 2 shows the
 * profile image, 3 the save in progress, 4 a failed save, 5 no network, 6 a missing name, 11 the
 * saved profile (the screen closes). The other kinds' events are not sent on this screen.
 */
class EditProfileObserver(@JvmField val fragment: EditProfileFragment, @JvmField val kind: Int) : ValueObserver {
    override fun onChanged(value: Any?) {
        value ?: return
        val binding = fragment.binding
        when (kind) {
            // The casts here throw ClassCastException if a kind is registered on a stream of a
            // different type.
            0 -> binding.firstNameInput.setText(value as String)
            1 -> binding.lastNameInput.setText(value as String)
            2 -> fragment.updateProfileImage(value as String)
            3 -> {
                val loading = value as Boolean
                // True shows the progress and disables the save button, so a second tap cannot
                // start another save while one runs; false hides it and enables saving again.
                if (loading) ViewUtils.setVisible(binding.progress) else ViewUtils.setGone(binding.progress)
                binding.saveButton.isEnabled = !loading
            }
            4 -> fragment.showDialog(
                fragment.getString(R.string.general_network_error_title),
                fragment.getString(R.string.general_network_error_subtitle),
                fragment.getString(R.string.alert_positive)
            )
            5 -> fragment.showDialog(
                fragment.getString(R.string.location_error_no_internet_title),
                fragment.getString(R.string.location_error_no_internet_subtitle),
                fragment.getString(R.string.alert_positive)
            )
            6 -> fragment.showDialog(
                fragment.getString(R.string.settings_edit_profile),
                fragment.getString(R.string.edit_profile_name_error),
                fragment.getString(R.string.alert_positive)
            )
            // A saved profile closes the screen through the fragment's own back handling instead
            // of a dialog.
            11 -> fragment.handleBackPress()
        }
    }
}
