/*
 * Hosts the account, login and settings screens in one activity, choosing the first fragment from
 * the "screen_type" intent extra and finishing at once when that extra is absent or empty. The
 * choice is made only on a fresh start, so after recreation the fragments restored by the fragment
 * manager are kept. A back stack listener is registered for fragment lifecycle callbacks in
 * onCreate and removed in onDestroy. Two view model streams are observed for the activity's
 * lifetime, and back presses are routed through shouldResetOnBack.
 */
package com.elvera.ioniq.ui.activities.authorization

import android.os.Bundle
import unnamed.ActivityQuestionnaireBinding
import unnamed.ChangePasswordFragment
import unnamed.ChangeUnitsFragment
import unnamed.EditProfileFragment
import unnamed.ForgotPasswordFragment
import unnamed.MainBackStackListener
import unnamed.FragmentHostActivity
import unnamed.LoginFragment
import unnamed.NotificationPermissionFragment
import unnamed.NotificationsSettingsFragment
import unnamed.RegisterFragment
import unnamed.SettingsFragment
import unnamed.SettingsFragment2
import unnamed.SocialLoginObserver
import unnamed.UserExistsViewModel
import unnamed.WelcomeFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProfileContainerActivity : FragmentHostActivity() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Created on first access in onCreate; LazyThreadSafetyMode.NONE omits locking, so it must
     * only be read from one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityQuestionnaireBinding.inflate(layoutInflater)
    }

    /**
     * Resolved through Koin the first time it is read, which is when onCreate subscribes the two
     * observers.
     */
    private val viewModel: UserExistsViewModel by lazy {
        getViewModel<UserExistsViewModel>()
    }

    private val backStackListener = MainBackStackListener(this, 2)

    // Set by the fragment lifecycle listener; makes back navigation return to the welcome screen
    var shouldResetOnBack: Boolean = false

    /**
     * With the flag set, back replaces the current screen with a new welcome fragment, with no
     * back stack entry and no animation, instead of popping or closing; otherwise the default
     * handling runs.
     */
    override fun onBackPressed() {
        if (shouldResetOnBack) {
            showFragment(WelcomeFragment.newInstance(), addToBackStack = false, animate = false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing true registers the listener recursively, so it also receives callbacks for
        // fragments nested in child fragment managers.
        supportFragmentManager.registerFragmentLifecycleCallbacks(backStackListener, true)
        setContentView(binding.root)

        // Missing extras become empty strings, so an absent screen type takes the finish branch
        // and an absent email reaches the login and forgot-password screens as an empty string.
        val screenType = intent.getStringExtra("screen_type").orEmpty()
        val extraEmail = intent.getStringExtra("extra_email").orEmpty()
        // Only on first creation; after recreation the fragment manager has already restored the
        // shown fragment, so none is added here again.
        if (savedInstanceState == null) {
            if (screenType.isNotEmpty()) { // specified screen
                // Each branch shows its screen without a back stack entry or animation. A
                // non-empty value that matches no branch shows no fragment and does not finish.
                when (screenType) {
                    "login_screen" -> {
                        val fragment = LoginFragment.newInstance(extraEmail)
                        showFragment(fragment, addToBackStack = false, animate = false)
                    }
                    "register_screen" -> {
                        showFragment(RegisterFragment.newInstance(), addToBackStack = false, animate = false)
                    }
                    "forgot_password_screen" -> {
                        val fragment = ForgotPasswordFragment.newInstance(extraEmail)
                        showFragment(fragment, addToBackStack = false, animate = false)
                    }
                    "reactivation_screen" -> {
                        showFragment(SettingsFragment2.newInstance(), addToBackStack = false, animate = false)
                    }
                    "welcome_screen" -> {
                        showFragment(WelcomeFragment.newInstance(), addToBackStack = false, animate = false)
                    }
                    "settings_screen" -> {
                        showFragment(SettingsFragment.newInstance(), addToBackStack = false, animate = false)
                    }
                    "notification_settings_screen" -> {
                        showFragment(NotificationsSettingsFragment(), addToBackStack = false, animate = false)
                    }
                    "notification_permission_screen" -> {
                        showFragment(NotificationPermissionFragment(), addToBackStack = false, animate = false)
                    }
                    "change_password_screen" -> {
                        showFragment(ChangePasswordFragment.newInstance(), addToBackStack = false, animate = false)
                    }
                    "edit_profile_screen" -> {
                        val fragment = EditProfileFragment.newInstance()
                        showFragment(fragment, addToBackStack = false, animate = false)
                    }
                    "change_measurement_units" -> {
                        showFragment(ChangeUnitsFragment.newInstance(), addToBackStack = false, animate = false)
                    }
                }
            } else { // no screen is specified
                finish()
            }
        }

        // Both observers are bound to this activity's lifecycle and are attached on every
        // creation, unlike the initial fragment.
        viewModel.pendingResult.observe(this, SocialLoginObserver(this, 0))
        viewModel.selectedItem.observe(this, SocialLoginObserver(this, 1))
    }

    /**
     * Pairs with the registration in onCreate, so the listener stops receiving callbacks from this
     * fragment manager once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(backStackListener)
    }
}
