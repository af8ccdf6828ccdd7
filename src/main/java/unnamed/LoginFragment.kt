/*
 * The screen's state lives in the view model. onCreate seeds its email once from the arguments.
 * onViewCreated fills the fields from the view model, pushes each edit back and registers one
 * LoginObserver per view model event. Clicks go to throttled listeners, the toolbar arrow goes to
 * handleBackPress, and onDestroy clears the view model's disposables.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.widget.doAfterTextChanged
import androidx.core.content.res.ResourcesCompat
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * Email login (ProfileContainerActivity, "login_screen"): ThrottledClickListener7 validates and
 * sends auth/sign-in, ThrottledClickListener4 opens forgot password, LoginObserver shows the
 * results and where a signed-in user goes next.
 */
class LoginFragment : BaseFragment(R.layout.fragment_login) {

    val binding: LoginBinding by viewBinding { LoginViewBinder.BINDER.invoke(it) as LoginBinding }

    /**
     * Built on first access, which is in onCreate, through ProviderLambda kind 14.
     */
    val viewModel: LoginViewModel by lazy { ProviderLambda(this, 14)() as LoginViewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets onOptionsItemSelected receive the toolbar's home arrow.
        setHasOptionsMenu(true)
        // The email the screen was opened with (for example from the register screen) is the
        // starting value of the field.
        val email = arguments?.getString("extra_email").orEmpty()
        // Applies only on a fresh start: after recreation the view model's email stays as it is,
        // and an empty extra leaves it unchanged.
        if (savedInstanceState == null && email.isNotEmpty()) viewModel.email = email
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left)
        // The window resizes for the keyboard instead of panning.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The fields are filled before the watchers are added, so these setText calls emit
        // nothing.
        binding.emailInput.setText(viewModel.email)
        binding.passwordInput.setText(viewModel.password)
        binding.emailInput.doAfterTextChanged {
            viewModel.email = it?.toString() ?: ""
            // Only a valid email emits; an invalid one leaves emailValid silent.
            if (EmailValidator.isValid(viewModel.email)) viewModel.emailValid.emit()
        }
        binding.passwordInput.doAfterTextChanged {
            viewModel.password = it?.toString() ?: ""
            if (viewModel.password.isNotBlank()) viewModel.passwordValid.emit()
        }
        // Each listener gets a fresh LongRef, so the two share no state.
        binding.login.setOnClickListener(ThrottledClickListener7(Ref.LongRef(), this))
        binding.forgotPassword.setOnClickListener(ThrottledClickListener4(Ref.LongRef(), this))
        // A new email user registers from here: no first-commit view opens "register_screen".
        view.findViewById<View>(R.id.loginRegister)!!.setOnClickListener {
            startActivity(ProfileContainerIntents.getStartIntent(requireContext(), "register_screen"))
        }
        with(viewModel) {
            // The view's lifecycle owner is used because onViewCreated runs again for each new
            // view while the fragment lives on.
            val owner = viewLifecycleOwner
            // The number picks what each LoginObserver does and must match its event, for example
            // 3 for wrongCredentials and 14 for loginFinished.
            passwordValid.observe(owner, LoginObserver(this@LoginFragment, 0))
            requestError.observe(owner, LoginObserver(this@LoginFragment, 1))
            networkError.observe(owner, LoginObserver(this@LoginFragment, 2))
            wrongCredentials.observe(owner, LoginObserver(this@LoginFragment, 3))
            notActivated.observe(owner, LoginObserver(this@LoginFragment, 4))
            activationMailSent.observe(owner, LoginObserver(this@LoginFragment, 5))
            wrongEmail.observe(owner, LoginObserver(this@LoginFragment, 6))
            socialAccount.observe(owner, LoginObserver(this@LoginFragment, 7))
            showTerms.observe(owner, LoginObserver(this@LoginFragment, 8))
            openMain.observe(owner, LoginObserver(this@LoginFragment, 9))
            openNotificationPermission.observe(owner, LoginObserver(this@LoginFragment, 10))
            openQuestionnaire.observe(owner, LoginObserver(this@LoginFragment, 11))
            openForgotPassword.observe(owner, LoginObserver(this@LoginFragment, 12))
            loginStarted.observe(owner, LoginObserver(this@LoginFragment, 13))
            loginFinished.observe(owner, LoginObserver(this@LoginFragment, 14))
            emailError.observe(owner, LoginObserver(this@LoginFragment, 15))
            passwordError.observe(owner, LoginObserver(this@LoginFragment, 16))
            emailValid.observe(owner, LoginObserver(this@LoginFragment, 17))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The arrow behaves like back, and the super result is still returned.
        if (item.itemId == android.R.id.home) handleBackPress()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only when the fragment is destroyed; destroying only the view keeps the
        // disposables.
        viewModel.disposables.clear()
    }

    companion object {
        @JvmStatic
        fun newInstance(email: String): LoginFragment = LoginFragment().apply {
            arguments = Bundle().apply { putString("extra_email", email) }
        }
    }
}
