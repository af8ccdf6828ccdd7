/*
 * Runs the welcome screen. On view creation, unless viewDestroyed is set, it emits a no-token
 * event when the view model's user interface has no token. It then sets up Google sign-in and four
 * button listeners, and then observes ten view model events through WelcomeEventObserver, each
 * with its own number. Results with request code 1 are read as a Google account whose ID token
 * goes to checkUserExists with "google", and all other results go to the Facebook callback
 * manager.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.common.api.ApiException
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class WelcomeFragment : BaseFragment(R.layout.fragment_welcome) {

    /**
     * Koin scopes this to the hosting activity, so fragments of that activity share one instance.
     */
    val viewModel: UserExistsViewModel by activityViewModel()
    private val binding by viewBinding(FragmentWelcomeBinding::bind)
    /**
     * Receives every activity result whose request code is not 1.
     */
    val activityResultCallbacks = CallbackManagerImpl()

    /**
     * Assigned in setupUi only when an activity is attached, and reading it before then throws.
     */
    lateinit var googleSignInClient: GoogleSignInClient

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!viewDestroyed) {
            val model = viewModel
            // This cast throws unless userInterface is a UserSessionManager.
            if (!(model.userInterface as UserSessionManager).hasToken()) {
                model.noTokenEvent.emit()
            }
        }
        setupUi()
        setupActiveEvents()
        setupReceivers()
    }

    private fun setupUi() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        activity?.let {
            // requestIdToken makes the account in onActivityResult carry an idToken. Without it,
            // idToken is null and checkUserExists is never reached.
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.web_client_id))
                .build()
            googleSignInClient = GoogleSignIn.getClient(it, options)
        }
        // Each listener gets a fresh LongRef, so the buttons keep separate click timestamps.
        binding.welcomeContinueWithPhone.setOnClickListener(ContinueWithPhoneClickListener(Ref.LongRef(), this))
        binding.welcomeTermPolicy.setOnClickListener(TermPolicyClickListener(Ref.LongRef(), this))
        binding.welcomeTermsOfService.setOnClickListener(TermsOfServiceClickListener(Ref.LongRef(), this))
        binding.welcomeContinueWithGoogle.setOnClickListener(ContinueWithGoogleClickListener(Ref.LongRef(), this))
    }

    private fun setupActiveEvents() {
        // The number picks the handler inside WelcomeEventObserver. setupReceivers uses 3 to 9 and
        // 0, so each observed event has a distinct number.
        viewModel.busyEvent.observe(viewLifecycleOwner, WelcomeEventObserver(this, 1))
        viewModel.errorState.observe(viewLifecycleOwner, WelcomeEventObserver(this, 2))
    }

    private fun setupReceivers() = with(viewModel) {
        // Observed with the view lifecycle as owner, so they stop when the view is destroyed and
        // are registered again with each new view.
        profileManageErrorEvent.observe(this@WelcomeFragment.viewLifecycleOwner, WelcomeEventObserver(this@WelcomeFragment, 3))
        onAccessTokenExpired.observe(this@WelcomeFragment.viewLifecycleOwner, WelcomeEventObserver(this@WelcomeFragment, 4))
        onUserExistsWithPhoneSuccess.observe(this@WelcomeFragment.viewLifecycleOwner, WelcomeEventObserver(this@WelcomeFragment, 5))
        onUserExistsWithGoogleSuccess.observe(this@WelcomeFragment.viewLifecycleOwner, WelcomeEventObserver(this@WelcomeFragment, 6))
        onUserNotExistsGoogleResponse.observe(this@WelcomeFragment.viewLifecycleOwner, WelcomeEventObserver(this@WelcomeFragment, 7))
        onUserExistsGoogleResponse.observe(this@WelcomeFragment.viewLifecycleOwner, WelcomeEventObserver(this@WelcomeFragment, 8))
        onNotExistsGoogle.observe(this@WelcomeFragment.viewLifecycleOwner, WelcomeEventObserver(this@WelcomeFragment, 9))
        onUserTempBlockedGoogle.observe(this@WelcomeFragment.viewLifecycleOwner, WelcomeEventObserver(this@WelcomeFragment, 0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // request code 1 carries the Google sign-in result
        if (requestCode == 1) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult rethrows a failed sign-in as ApiException. Unless its message holds
                // the cancellation code, onFailureGoogle shows that message.
                val account = task.getResult(ApiException::class.java)
                // A null account shows the network-error dialog, while an account with no ID token
                // does nothing.
                if (account != null) {
                    account.idToken?.let {
                        viewModel.checkUserExists(it, "google")
                    }
                } else {
                    onNetworkError()
                }
            } catch (e: ApiException) {
                // 12501: the user cancelled the sign-in
                if (!e.localizedMessage.contains("12501")) onFailureGoogle(e)
            }
        } else {
            // Results for any other request code go to the callback manager, which dispatches them
            // to its registered callbacks.
            activityResultCallbacks.onActivityResult(requestCode, resultCode, data)
        }
        // super runs for every request code, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun onFailureGoogle(e: Throwable) {
        // The dialog body is the exception's raw localized message, shown under the generic
        // network error title.
        showDialog(
            title = getString(R.string.general_network_error_title),
            message = e.localizedMessage,
            buttonText = getString(R.string.alert_positive)
        )
    }

    fun onNetworkError() {
        showDialog(
            title = getString(R.string.general_network_error_title),
            message = getString(R.string.general_network_error_subtitle),
            buttonText = getString(R.string.alert_positive)
        )
    }

    companion object {

        @JvmStatic
        fun newInstance(): WelcomeFragment = WelcomeFragment()

        @JvmStatic
        fun showNoInternetAlert(fragment: WelcomeFragment) = with(fragment) {
            showDialog(
                title = getString(R.string.location_error_no_internet_title),
                message = getString(R.string.location_error_no_internet_subtitle),
                buttonText = getString(R.string.alert_positive)
            )
        }
    }
}
