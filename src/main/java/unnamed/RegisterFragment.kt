/*
 * Wires the register form to RegisterViewModel. Each text field copies its text into the view
 * model on every change and emits the matching valid signal once the value passes; the check boxes
 * copy their state, and the button starts register with the current connection state. The sixteen
 * signals of the view model are observed with the view lifecycle, each through a ChangeListener
 * whose mode number selects the reaction. The view model outlives the view, and its disposables
 * are cleared only in onDestroy.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.ioniq.R

/**
 * Register with email (ProfileContainerActivity, "register_screen"): name, email, password, terms,
 * privacy and newsletter; RegisterViewModel sends auth/sign-up, ChangeListener shows the results.
 */
class RegisterFragment : BaseFragment(R.layout.fragment_register) {

    /**
     * The delegate turns the fragment's view into the binding through RegisterBinder and casts the
     * result.
     */
    private val binding: FragmentRegisterBinding by viewBinding { RegisterBinder.INSTANCE.invoke(it) as FragmentRegisterBinding }

    /**
     * Resolved on first use, and the same instance then serves both the listeners and the
     * observers.
     */
    val viewModel: RegisterViewModel by lazy {
        ViewModelResolver.resolve(this, RegisterViewModel::class, null, null)
    }

    fun requireBinding(): FragmentRegisterBinding = binding

    /** Leaves the register screen: back to the previous screen, or out of its activity. */
    fun popBackStackInstantly() {
        // popBackStackImmediate returns false when nothing was popped; only then is the activity
        // finished, and with no activity nothing happens.
        if (!parentFragmentManager.popBackStackImmediate()) activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected is not called for the toolbar's home button.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left)
        with(binding) {
            firstNameInput.doAfterTextChanged {
                // A null Editable is stored as an empty string. Only the valid signal is emitted
                // here, so typing alone shows no error.
                viewModel.firstName = it?.toString() ?: ""
                if (viewModel.firstName.isNotBlank()) viewModel.firstNameValid.emit()
            }
            lastNameInput.doAfterTextChanged {
                viewModel.lastName = it?.toString() ?: ""
                if (viewModel.lastName.isNotBlank()) viewModel.lastNameValid.emit()
            }
            emailInput.doAfterTextChanged {
                viewModel.email = it?.toString() ?: ""
                // The email is trimmed only for the check; the stored value keeps its spaces, and
                // register trims it again.
                if (EmailValidator.isValid(viewModel.email.trim())) viewModel.emailValid.emit()
            }
            passwordInput.doAfterTextChanged {
                viewModel.password = it?.toString() ?: ""
                // The password is never trimmed, neither here nor in register.
                if (Validators.isValidPassword(viewModel.password)) viewModel.passwordValid.emit()
            }
            termsText.setText(R.string.accept_terms_label)
            privacyText.setText(R.string.accept_privacy_label)
            newsletterText.setText(R.string.accept_newsletter_label)
            // The check boxes only store their state; terms and privacy are checked when register
            // runs.
            termsCheck.setOnCheckedChangeListener { _, checked -> viewModel.termsAccepted = checked }
            privacyCheck.setOnCheckedChangeListener { _, checked -> viewModel.privacyAccepted = checked }
            newsletterCheck.setOnCheckedChangeListener { _, checked -> viewModel.newsletter = checked }
            // The connection state is read at click time and passed in; register does not check
            // the network itself.
            register.setOnClickListener { viewModel.register(NetworkUtils.isConnected(activity)) }
        }
        with(viewModel) {
            // Observers bound to the view lifecycle stop when the view is destroyed and are added
            // anew for every new view.
            val owner = viewLifecycleOwner
            // Each mode number must match the number next to its subject in RegisterViewModel, or
            // the wrong reaction runs.
            firstNameError.observe(owner, ChangeListener(this@RegisterFragment, 0))
            firstNameValid.observe(owner, ChangeListener(this@RegisterFragment, 1))
            termsNotAccepted.observe(owner, ChangeListener(this@RegisterFragment, 2))
            requestError.observe(owner, ChangeListener(this@RegisterFragment, 3))
            networkError.observe(owner, ChangeListener(this@RegisterFragment, 4))
            userExists.observe(owner, ChangeListener(this@RegisterFragment, 5))
            socialAccount.observe(owner, ChangeListener(this@RegisterFragment, 6))
            registered.observe(owner, ChangeListener(this@RegisterFragment, 7))
            loading.observe(owner, ChangeListener(this@RegisterFragment, 8))
            loaded.observe(owner, ChangeListener(this@RegisterFragment, 9))
            emailError.observe(owner, ChangeListener(this@RegisterFragment, 10))
            emailValid.observe(owner, ChangeListener(this@RegisterFragment, 11))
            passwordError.observe(owner, ChangeListener(this@RegisterFragment, 12))
            passwordValid.observe(owner, ChangeListener(this@RegisterFragment, 13))
            lastNameError.observe(owner, ChangeListener(this@RegisterFragment, 14))
            lastNameValid.observe(owner, ChangeListener(this@RegisterFragment, 15))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button calls handleBackPress, and the item still goes to the superclass, whose
        // result is returned.
        if (item.itemId == android.R.id.home) handleBackPress()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a sign-up still pending when the fragment itself is destroyed; a cleared
        // CompositeDisposable accepts new additions afterwards.
        viewModel.disposables.clear()
    }

    companion object {
        @JvmStatic
        fun newInstance(): RegisterFragment = RegisterFragment()
    }
}
