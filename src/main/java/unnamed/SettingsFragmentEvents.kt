/*
 * Every getter reads the view through requireView(), which throws before onViewCreated or after
 * the view is destroyed.
 */
package unnamed

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/**
 * What UiStateObserver (kind 15, SettingsEvent) reaches on the settings screen: its binding, the
 * options adapter, the alert dialog and the end of a deleted account's session.
 */
val SettingsFragment.binding: SettingsBinding get() = SettingsBindingFunction.invoke(requireView())

/** The progress indicator is the screen's loading view. */
val SettingsBinding.loadingView: ProgressBar get() = progress

/**
 * lazyOf holds a value that is already computed, so the adapter is looked up when the getter runs;
 * the cast throws unless the list's adapter is a SettingsAdapter.
 */
val SettingsFragment.adapter: Lazy<SettingsAdapter>
    get() = lazyOf(requireView().requireViewById<RecyclerView>(com.ioniq.R.id.settingsOptions).adapter as SettingsAdapter)

fun SettingsFragment.showAlertDialog(title: String?, message: String?, positive: String?, action: () -> Unit = {}) =
    showDialog(title, message, positive, action)

/** A deleted account ends the session like a logout and returns to the welcome screen. */
fun SettingsFragment.onAccountDeleted() = logout()

/** A deleted account has no password to change: its row goes. */
fun SettingsAdapter.removeChangePassword() {
    // Notifies only when the row was there, so a second call changes nothing.
    if (items.remove(SettingsItem.CHANGE_PASSWORD)) notifyDataSetChanged()
}

/** The change password row comes back after edit profile, where SettingsItem declares it. */
fun SettingsAdapter.addChangePassword() {
    if (SettingsItem.CHANGE_PASSWORD in items) return
    // Example: values() gives index 1, so in a list starting EDIT_PROFILE, NOTIFICATIONS the row
    // lands second; an empty list takes it at index 0 through coerceAtMost.
    items.add(SettingsItem.values().indexOf(SettingsItem.CHANGE_PASSWORD).coerceAtMost(items.size), SettingsItem.CHANGE_PASSWORD)
    notifyDataSetChanged()
}
