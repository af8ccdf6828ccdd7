/*
 * Pushes observed values into a DashboardFragment's views. With kind 0 each value is cast to
 * DashboardState, and the matching branch switches between content, loading and empty-state views,
 * sets the toolbar title and avatar, shows a network error dialog or logs the user out. Other
 * kinds read the value as a connection flag and restyle the Bluetooth status label. Null values
 * are ignored in both modes, and a value of the wrong type for the kind fails its cast.
 */
package unnamed

import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * Observer for the dashboard screen: kind 0 handles dashboard states,
 * any other kind handles the Bluetooth connection flag.
 */
class DashboardStateObserver(val fragment: DashboardFragment, val kind: Int) : ValueObserver {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> if (value != null) {
                // A state not listed below changes nothing.
                when (val state = value as DashboardState) {
                    is DataLoaded -> {
                        fragment.adapter.data = state.data
                        // After this branch, of the content, spinner and empty state only the
                        // content is shown.
                        ViewUtils.setVisible(fragment.binding.content)
                        ViewUtils.setGone(fragment.binding.loading)
                        ViewUtils.setGone(fragment.binding.emptyState.root)
                        fragment.binding.toolbar.title = fragment.getString(
                            R.string.dashboard_toolbar_title,
                            state.dashboardData.user.firstName
                        )
                        // Unlike the UserLoaded branch, this load passes a placeholder drawable
                        // and requires profileImage to be non-null.
                        ImageLoader.load(
                            fragment.binding.avatar,
                            state.dashboardData.user.profileImage!!,
                            R.drawable.img_placeholder
                        )
                    }
                    // Only the spinner is shown; content and empty state keep whatever visibility
                    // the earlier state left.
                    Loading -> ViewUtils.setVisible(fragment.binding.loading)
                    is NetworkError -> BaseFragment.showDialogWithDefaults(
                        context = fragment,
                        title = fragment.getString(R.string.general_network_error_title),
                        message = fragment.getString(R.string.general_network_error_subtitle),
                        buttonLabel = fragment.getString(R.string.alert_positive)
                    )
                    is SessionExpired -> fragment.activity?.run {
                        // The block runs only while the fragment has an activity, which run makes
                        // the receiver used as the context for the Google sign-in client below.
                        ViewUtils.showToast(fragment.getString(R.string.session_expired_message))
                        fragment.activity?.let { currentActivity ->
                            val intent = Intent().setClassName(currentActivity, "com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity").putExtra("screen_type", "welcome_screen")
                            // Clearing the task leaves the new activity as the only one, and
                            // finishing the current activity removes the dashboard.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            currentActivity.startActivity(intent)
                            currentActivity.finish()
                        }
                        // The local session is cleared and the Google account signed out after
                        // navigation has already been started.
                        fragment.viewModel.userSessionManager.logout()
                        GoogleSignIn.getClient(this, fragment.googleSignInOptions).signOut()
                    }
                    is UserLoaded -> {
                        // The empty state replaces the content, while the toolbar and avatar still
                        // show the user.
                        state.user.let { user ->
                            fragment.binding.toolbar.title =
                                fragment.getString(R.string.dashboard_toolbar_title, user.firstName)
                            ImageLoader.load(fragment.binding.avatar, user.profileImage)
                            ViewUtils.setVisible(fragment.binding.emptyState.root)
                            ViewUtils.setGone(fragment.binding.content)
                        }
                    }
                }
            }
            else -> if (value != null) {

                // True means connected; each branch builds a new click listener with its own fresh
                // LongRef, so no click state is shared between them.
                if (value as Boolean) {
                    val statusView = fragment.binding.bluetoothStatus
                    statusView.setOnClickListener(ClickDebouncer(Ref.LongRef()))

                    val icon = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.icn_bluetooth_on)
                    statusView.text = fragment.getString(R.string.state_connected)
                    // The icon goes in the right-hand slot, with no left, top or bottom drawable.
                    statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                } else {
                    // The grey background is set only here; the connected branch does not change
                    // it back.
                    fragment.binding.connectionContainer.setBackgroundResource(R.drawable.grey_rounded_filled_bg)

                    val statusView = fragment.binding.bluetoothStatus
                    statusView.setOnClickListener(SprayerDisconnectedClick(Ref.LongRef(), fragment))

                    val icon = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.icn_info_small)
                    statusView.text = fragment.getString(R.string.state_disconnected)
                    statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                }

            }
        }
    }
}
