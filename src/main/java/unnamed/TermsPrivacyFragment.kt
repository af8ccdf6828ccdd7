package unnamed

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TermsPrivacyFragment : BaseFragment(R.layout.fragment_terms_privacy) {
    val source: String by lazy(FragmentArgument(this, 0))
    val binding: FragmentTermsPrivacyBinding by viewBinding(FragmentTermsPrivacyBinding::bind)
    /**
     * Set once at the start of onViewCreated. updateProceedButton reads it, so it works only after
     * the view is created; the checkbox listeners that call it are attached after this is set.
     */
    private lateinit var screenType: ScreenType
    private val termsDisabled: Boolean by lazy(FragmentArgument(this, 1))
    private val policyDisabled: Boolean by lazy(FragmentArgument(this, 2))

    /**
     * Lazy, so the splash view model is only created when first read, which in onViewCreated
     * happens only when source is "splash". The first read must happen while the fragment is
     * attached, because the lambda calls requireActivity.
     */
    val splashViewModel: SplashViewModel by lazy { LazyInitializer(14, this, { requireActivity() })() as SplashViewModel }
    /**
     * Lazy and created on first read: onViewCreated reads it for every source except "splash", and
     * StateObserver kind 3 reads its session.
     */
    val authViewModel: TermsViewModel by lazy { ViewModelResolver.resolve(this, TermsViewModel::class, null, { requireActivity() }) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both flags false gives BOTH, and only the policy being disabled gives TERMS. Any other
        // combination gives POLICY, including both flags true.
        screenType = if (!termsDisabled && !policyDisabled) {
            ScreenType.BOTH
        } else if (!termsDisabled && policyDisabled) {
            ScreenType.TERMS
        } else {
            ScreenType.POLICY
        }
        when (screenType) {
            ScreenType.TERMS -> {
                binding.titleText.text = getString(R.string.terms_title)
                binding.descriptionText.text = getString(R.string.terms_description)
                binding.accountDeletionText.text = getString(R.string.account_deletion_terms)
            }

            ScreenType.POLICY -> {
                binding.titleText.text = getString(R.string.privacy_policy_title)
                binding.descriptionText.text = getString(R.string.privacy_policy_description)
                binding.accountDeletionText.text = getString(R.string.account_deletion_policy)
            }

            ScreenType.BOTH -> {
                binding.titleText.text = getString(R.string.terms_privacy_title)
                binding.descriptionText.text = getString(R.string.terms_privacy_description)
                binding.accountDeletionText.text =
                    getString(R.string.account_deletion_terms_policy)
            }
        }
        // Group visibility follows each flag directly, not screenType. With both flags true, the
        // screen shows POLICY texts while both groups are gone.
        binding.termsGroup.visibility = if (termsDisabled) View.GONE else View.VISIBLE
        binding.policyGroup.visibility = if (policyDisabled) View.GONE else View.VISIBLE
        ViewUtils.setClickableSpans(
            binding.termsLink,
            Pair(getString(R.string.clickable_terms), LegalLinkClickListener(this, 0))
        )
        ViewUtils.setClickableSpans(
            binding.privacyLink,
            Pair(getString(R.string.clickable_privacy), LegalLinkClickListener(this, 1))
        )
        ViewUtils.setClickableSpans(
            binding.accountDeletionText,
            Pair(getString(R.string.customer_service), LegalLinkClickListener(this, 2))
        )
        // The button starts disabled. Only updateProceedButton, driven by checkbox changes,
        // enables it.
        ViewUtils.disableView(binding.proceedButton)
        // White status bar with dark icons, drawn by the app rather than translucent
        val hostActivity = activity as AppCompatActivity
        hostActivity.window.statusBarColor = ContextCompat.getColor(hostActivity, R.color.white)
        hostActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        hostActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Assigning systemUiVisibility replaces every earlier flag on the decor view rather than
        // adding to it. LAYOUT_FULLSCREEN lets content draw beneath the white status bar.
        hostActivity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // After a login the button is hidden but still tracks the enabled state.
        // CheckedChangeListener clicks it programmatically once the required boxes are checked.
        if (source == "login") {
            ViewUtils.setGone(binding.proceedButton)
        }
        // Only the splash and social flows pad the content for the system bars. Other sources draw
        // the content under the status bar set up above.
        binding.contentLayout.fitsSystemWindows = source == "splash" ||
            source == "social"
        // Each click listener gets its own new LongRef holder; none is shared between the back and
        // proceed buttons.
        binding.backButton.setOnClickListener(BackNavigationClickListener(Ref.LongRef(), this))
        binding.policyCheckBox.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
        binding.termsCheckBox.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
        binding.proceedButton.setOnClickListener(TermsClickListener(Ref.LongRef(), this))
        // The splash flow observes only the splash view model's signal. Every other source
        // observes the three auth states, so exactly one view model is used per screen.
        if (source == "splash") {
            splashViewModel.termsSignal.observe(viewLifecycleOwner, StateObserver(this, 0))
        } else {
            authViewModel.userState.observe(viewLifecycleOwner, StateObserver(this, 1))
            authViewModel.errorState.observe(viewLifecycleOwner, StateObserver(this, 2))
            authViewModel.successState.observe(viewLifecycleOwner, StateObserver(this, 3))
        }
    }

    companion object {
        /**
         * The screen opened from source ("splash", "login", "social"...): the terms or the policy
         * part is left out when the user has accepted it already (termsDisabled, policyDisabled).
         */
        @JvmStatic
        fun newInstance(source: String, termsDisabled: Boolean, policyDisabled: Boolean): TermsPrivacyFragment =
            TermsPrivacyFragment().apply {
                // These keys are the only arguments the fragment receives; the instance must be
                // created here for the lazy argument properties to find values.
                arguments = Bundle().apply {
                    putString("source", source)
                    putBoolean("terms_disabled", termsDisabled)
                    putBoolean("policy_disabled", policyDisabled)
                }
            }

        /**
         * The button is enabled only when every box the current screenType asks for is checked.
         * For example, with TERMS, terms checked and policy unchecked, it is enabled; with BOTH it
         * would stay disabled.
         */
        fun updateProceedButton(fragment: TermsPrivacyFragment) {
            when (fragment.screenType) {
                ScreenType.BOTH -> {
                    if (fragment.binding.termsCheckBox.isChecked && fragment.binding.policyCheckBox.isChecked) {
                        ViewUtils.enableView(fragment.binding.proceedButton)
                    } else {
                        ViewUtils.disableView(fragment.binding.proceedButton)
                    }
                }

                ScreenType.TERMS -> {
                    if (fragment.binding.termsCheckBox.isChecked) {
                        ViewUtils.enableView(fragment.binding.proceedButton)
                    } else {
                        ViewUtils.disableView(fragment.binding.proceedButton)
                    }
                }

                ScreenType.POLICY -> {
                    if (fragment.binding.policyCheckBox.isChecked) {
                        ViewUtils.enableView(fragment.binding.proceedButton)
                    } else {
                        ViewUtils.disableView(fragment.binding.proceedButton)
                    }
                }
            }
        }
    }
}

/**
 * A terms or policy box of the terms and privacy screen changed (kind 0 the policy box, 1 the
 * terms box): the proceed button follows the boxes. After an email login the button is hidden, so
 * checking the boxes it needs sends the acceptance at once.
 */
class CheckedChangeListener(
    val fragment: TermsPrivacyFragment,
    val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    /**
     * Both boxes share the same reaction: the button state is recomputed from both boxes,
     * whichever one changed.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        TermsPrivacyFragment.updateProceedButton(fragment)
        val proceed = fragment.binding.proceedButton
        // performClick runs the proceed listener even though the button is gone. Each later change
        // that leaves the button enabled would click it again.
        if (fragment.source == "login" && proceed.isEnabled) proceed.performClick()
    }
}

/**
 * The terms and privacy screen's reactions: 0 the splash flow goes on after the acceptance, 1 the
 * user left without accepting (signed out, the screen's history is cleared back to the start), 2
 * the acceptance failed, 3 it went through after a sign-in: the screen closes and the user goes on
 * as a signed-in user does (LoginObserver 9 or 11 after an email login, WelcomeEventObserver 6
 * after a Google sign-in).
 */
class StateObserver(
    val fragment: TermsPrivacyFragment,
    val kind: Int
) : ValueObserver {
    override fun onChanged(value: Any?) {
        // Null emissions are ignored, so the reactions below run only for actual values.
        value ?: return
        val binding = fragment.binding
        when (kind) {
            0 -> ViewUtils.setGone(binding.loadingView)
            // Passing null with INCLUSIVE pops every entry of the parent manager's back stack, not
            // just this screen.
            1 -> fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            2 -> {
                // The submit button comes back so the user can try again.
                ViewUtils.setGone(binding.loadingView)
                // The button is shown again even after a login, where onViewCreated had hidden it,
                // so retrying needs a tap.
                ViewUtils.setVisible(binding.proceedButton)
                Snackbar.make(
                    binding.root,
                    fragment.getString(R.string.general_network_error_subtitle),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            else -> {
                // The acceptance is recorded on the in-memory session user before navigation, so
                // later checks in this session see both flags set.
                val user = fragment.authViewModel.session.user
                user.acceptsTerms = true
                user.acceptsPolicy = true
                // popBackStack is asynchronous, so parentFragment and requireActivity below still
                // resolve while the removal is queued.
                fragment.parentFragmentManager.popBackStack()
                // Being nested in LoginFragment marks the login flow. Any other parent takes the
                // Google path through the activity-scoped UserExistsViewModel.
                val login = fragment.parentFragment as? LoginFragment
                if (login != null) {
                    // A user with questionnaire data goes straight to the main screen; otherwise
                    // the questionnaire opens first.
                    if (user.hasQuestionnaireData) login.viewModel.openMain.emit() else login.viewModel.openQuestionnaire.emit()
                } else {
                    fragment.requireActivity().getViewModel<UserExistsViewModel>().onUserExistsWithGoogleSuccess.emit()
                }
            }
        }
    }
}
