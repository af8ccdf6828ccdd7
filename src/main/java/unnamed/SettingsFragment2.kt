/*
 * Reactivation screen. The email field starts from the view model, which EmailLambda fills once
 * per fragment, and button taps go to EmailClickListener. The view model's events toggle the
 * progress bar, mark the email valid or invalid, and show the sent, wrong email, request error and
 * no connection dialogs.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * Resend the activation mail (ProfileContainerActivity, "reactivation_screen"): the email typed
 * here gets a new activation link (EmailLambda, auth/resend-activation-mail).
 */
class SettingsFragment2 : BaseFragment(R.layout.fragment_reactivation) {

    val binding: FragmentReactivationBinding by viewBinding { ReactivationBindingFunction.invoke(it) }

    val viewModel: ReactivationViewModel by lazy {
        ViewModelResolver.resolve(this, ReactivationViewModel::class, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets onOptionsItemSelected receive the toolbar's home button.
        setHasOptionsMenu(true)
        // Runs once per fragment instance, so a recreated view keeps the view model's email; the
        // cast throws unless the lambda returns a String.
        viewModel.email = EmailLambda(this, 0).invoke() as String
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left)
        // Set before the watcher is attached, so this initial text does not reach the watcher.
        binding.emailInput.setText(viewModel.email)
        binding.emailInput.addTextChangedListener(SearchTextWatcher(this, 2))
        binding.reactivateBtn.setOnClickListener(EmailClickListener(Ref.LongRef(), this))
        val owner = viewLifecycleOwner
        viewModel.loading.observe(owner, Observer { binding.progress.show() })
        viewModel.loaded.observe(owner, Observer { binding.progress.hide() })
        // Invalid shows the error text, background and colour; valid sets a single space rather
        // than clearing the helper text, and restores the normal background and colour.
        viewModel.invalidEmail.observe(owner, Observer { markEmail(getString(R.string.email_invalid_error), R.drawable.input_layout_error, R.color.error) })
        viewModel.emailValid.observe(owner, Observer { markEmail(" ", R.drawable.input_layout_selector, R.color.dark_shade) })
        viewModel.mailSent.observe(owner, Observer {
            showDialog(getString(R.string.register_activation_dialog_title), getString(R.string.register_activation_dialog_message), getString(R.string.alert_positive))
        })
        viewModel.wrongEmail.observe(owner, Observer {
            showDialog(getString(R.string.general_network_error_title), getString(R.string.wrong_email_error), getString(R.string.alert_positive))
        })
        viewModel.requestError.observe(owner, Observer {
            showDialog(getString(R.string.general_network_error_title), getString(R.string.general_network_error_subtitle), getString(R.string.alert_positive))
        })
        viewModel.networkError.observe(owner, Observer {
            showDialog(getString(R.string.location_error_no_internet_title), getString(R.string.location_error_no_internet_subtitle), getString(R.string.alert_positive))
        })
    }

    /** The email field's helper text, background and helper colour, as the other forms show errors. */
    private fun markEmail(helperText: String, background: Int, color: Int) {
        // The helper text changes even when the fragment is detached; the background and colour
        // need a context and are skipped without one.
        binding.emailLayout.helperText = helperText
        val context = context ?: return
        binding.emailInput.setBackgroundResource(background)
        // The colour state list is resolved against the current theme.
        binding.emailLayout.setHelperTextColor(ResourcesCompat.getColorStateList(context.resources, color, context.theme))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts as Back; the superclass result is returned either way.
        if (item.itemId == android.R.id.home) handleBackPress()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear keeps the view model's CompositeDisposable usable after its subscriptions are
        // disposed.
        viewModel.disposables.clear()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingsFragment2 = SettingsFragment2()
    }
}
