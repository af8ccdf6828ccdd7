/*
 * Settings screen whose SettingsItem rows route taps to profile container screens, the FAQ, the
 * licence list, logout or a confirmed account deletion. The view model's four single-shot subjects
 * drive navigation, the progress bar and the error dialog. Deletion runs on the io scheduler and
 * is observed on the main thread by CompletableResultObserver, whose subscription stays in the
 * view model's disposables until onDestroy clears them.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvera.ioniq.ui.activities.faq.FaqActivity
import com.ioniq.R
import com.mikepenz.aboutlibraries.LibsBuilder

/**
 * Settings (ProfileContainerActivity, "settings_screen"): opens the profile screens, logs out and
 * deletes the account (user/me/delete); both end the session (UserSessionManager.logout) and return
 * to the welcome screen.
 */
class SettingsFragment : BaseFragment(R.layout.fragment_settings) {

    /**
     * Resolved on first read, with no qualifier and no parameters.
     */
    val viewModel: SettingsViewModel by lazy {
        ViewModelResolver.resolve(this, SettingsViewModel::class, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the fragment's onOptionsItemSelected does not receive the toolbar's
        // home button.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left)
        requiredView<TextView>(view, R.id.toolbarTitle).setText(R.string.navigation_settings)
        val options = requiredView<RecyclerView>(view, R.id.settingsOptions)
        options.layoutManager = LinearLayoutManager(requireContext())
        options.adapter = SettingsAdapter { onItemClicked(it) }
        val progress = requiredView<ProgressBar>(view, R.id.progress)
        // Bound to viewLifecycleOwner, so the observers go with the view and are added again for a
        // new one; the single-shot subjects keep an old event from firing twice.
        with(viewModel) {
            // 0: signed out, 1 and 2: progress shown and hidden, 3: the request failed
            subject0.observe(viewLifecycleOwner, Observer { openWelcome() })
            subject1.observe(viewLifecycleOwner, Observer { progress.show() })
            subject2.observe(viewLifecycleOwner, Observer { progress.hide() })
            subject3.observe(viewLifecycleOwner, Observer {
                showDialog(getString(R.string.general_network_error_title), getString(R.string.general_network_error_subtitle), getString(R.string.alert_positive))
            })
        }
    }

    fun onItemClicked(item: SettingsItem) {
        // A detached fragment has no context, so taps then do nothing.
        val context = context ?: return
        when (item) {
            SettingsItem.EDIT_PROFILE -> startActivity(ProfileContainerIntents.getStartIntent(context, "edit_profile_screen"))
            SettingsItem.CHANGE_PASSWORD -> startActivity(ProfileContainerIntents.getStartIntent(context, "change_password_screen"))
            SettingsItem.NOTIFICATIONS -> startActivity(ProfileContainerIntents.getStartIntent(context, "notification_settings_screen"))
            SettingsItem.UNITS -> startActivity(ProfileContainerIntents.getStartIntent(context, "change_measurement_units"))
            SettingsItem.FAQ -> startActivity(Intent(context, FaqActivity::class.java))
            // LibsBuilder starts the AboutLibraries list activity with its default settings.
            SettingsItem.LICENCES -> LibsBuilder().start(context)
            SettingsItem.LOG_OUT -> logout()
            // Deletion starts only from the positive action; the negative action does nothing.
            SettingsItem.DELETE_ACCOUNT -> showDialogFragment(
                getString(R.string.settings_delete_account),
                getString(R.string.delete_account_confirm_message),
                getString(R.string.settings_delete_account),
                getString(R.string.alert_negative),
                { deleteAccount() },
                { }
            )
        }
    }

    fun logout() {
        (viewModel.user as UserSessionManager).logout()
        // The session ends before the signed-out event fires; the event's observer then opens the
        // welcome screen and finishes this activity.
        viewModel.subject0.emit()
    }

    fun deleteAccount() {
        viewModel.subject1.emit()
        val observer = CompletableResultObserver(viewModel, 3)
        viewModel.api.service.deleteAccount()
            .subscribeOn(viewModel.scheduler.ioScheduler)
            .observeOn(viewModel.scheduler.mainScheduler)
            .subscribe(observer)
        // The observer is itself a disposable, so the clear in onDestroy cancels a request that is
        // still running.
        viewModel.disposables.add(observer)
    }

    /** The welcome screen in a new task, so Back cannot return to the signed-in screens. */
    private fun openWelcome() {
        val activity = activity ?: return
        val intent = ProfileContainerIntents.getStartIntent(activity, "welcome_screen")
        // CLEAR_TASK takes effect only together with NEW_TASK, so both flags are needed to drop
        // the task's existing activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        activity.finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts as Back; the item still goes to the superclass, whose result is returned.
        if (item.itemId == android.R.id.home) handleBackPress()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the held subscriptions but keeps the CompositeDisposable usable for later
        // additions.
        viewModel.disposables.clear()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingsFragment = SettingsFragment()
    }
}
