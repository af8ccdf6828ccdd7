package unnamed

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.ioniq.R
import kotlin.jvm.internal.Ref

class TermsPrivacyFragment : BaseFragment(R.layout.fragment_terms_privacy) {
    private val source: String by lazy(FragmentArgument(this, 0))
    private val binding: FragmentTermsPrivacyBinding by ChoreographerProvider.viewBinding(this, FragmentTermsPrivacyBinding::bind)
    private lateinit var screenType: ScreenType
    private val termsDisabled: Boolean by lazy(FragmentArgument(this, 1))
    private val policyDisabled: Boolean by lazy(FragmentArgument(this, 2))

    private val splashViewModel: SplashViewModel by lazy(LazyInitializer(14, this, OwnerProvider(this, 0)))
    private val authViewModel: FragmentState by lazy(OwnerProvider(this, 1))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // screenType is lateinit and must be assigned here before any checkbox listener calls
        // updateProceedButton, or reading it throws. When both flags are true, this falls through
        // to POLICY.
        screenType = if (!termsDisabled && !policyDisabled) {
            ScreenType.BOTH
        } else if (termsDisabled && !policyDisabled) {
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
        binding.termsGroup.visibility = if (termsDisabled) View.GONE else View.VISIBLE
        binding.policyGroup.visibility = if (policyDisabled) View.GONE else View.VISIBLE
        ViewUtils.setClickableText(
            binding.termsLink,
            Pair(getString(R.string.clickable_terms), LinkClickListener(this, 0))
        )
        ViewUtils.setClickableText(
            binding.privacyLink,
            Pair(getString(R.string.clickable_privacy), LinkClickListener(this, 1))
        )
        ViewUtils.setClickableText(
            binding.accountDeletionText,
            Pair(getString(R.string.customer_service), LinkClickListener(this, 2))
        )
        // Proceed starts disabled. Only updateProceedButton re-enables it, once the required boxes
        // for the current screenType are checked.
        ViewUtils.disable(binding.proceedButton)
        // White status bar with dark icons, drawn by the app rather than translucent
        val hostActivity = activity as AppCompatActivity
        hostActivity.window.statusBarColor = ContextColors.getColor(hostActivity, R.color.white)
        hostActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        hostActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // LAYOUT_FULLSCREEN lets content draw under the status bar, so fitsSystemWindows below
        // decides whether the content gets inset from it.
        hostActivity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // From login the proceed button is hidden outright, so the checkbox gating has no visible
        // effect there.
        if (source == "login") {
            ViewUtils.hide(binding.proceedButton)
        }
        // Only the splash and social sources inset the content. Any other source lets it draw
        // beneath the status bar.
        binding.contentLayout.fitsSystemWindows = source == "splash" ||
            source == "social"
        // Each click listener gets its own Ref.LongRef, so the back and proceed buttons never
        // share that value.
        binding.backButton.setOnClickListener(BackNavigationClickListener(Ref.LongRef(), this))
        binding.policyCheckBox.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
        binding.termsCheckBox.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
        binding.proceedButton.setOnClickListener(TermsClickListener(Ref.LongRef(), this))
        // The splash flow observes only the splash view model. The lazy delegates mean the view
        // model that isn't observed here is never created.
        if (source == "splash") {
            splashViewModel.navigation.observe(this, StateObserver(this, 0))
        } else {
            authViewModel.userState.observe(this, StateObserver(this, 1))
            authViewModel.errorState.observe(this, StateObserver(this, 2))
            authViewModel.successState.observe(this, StateObserver(this, 3))
        }
    }

    companion object {
        /**
         * BOTH needs both boxes checked, while TERMS and POLICY each need only their own box. Any
         * box that doesn't count for the current type is ignored.
         */
        fun updateProceedButton(fragment: TermsPrivacyFragment) {
            when (fragment.screenType) {
                ScreenType.BOTH -> {
                    if (fragment.binding.termsCheckBox.isChecked && fragment.binding.policyCheckBox.isChecked) {
                        ViewUtils.enable(fragment.binding.proceedButton)
                    } else {
                        ViewUtils.disable(fragment.binding.proceedButton)
                    }
                }

                ScreenType.TERMS -> {
                    if (fragment.binding.termsCheckBox.isChecked) {
                        ViewUtils.enable(fragment.binding.proceedButton)
                    } else {
                        ViewUtils.disable(fragment.binding.proceedButton)
                    }
                }

                ScreenType.POLICY -> {
                    if (fragment.binding.policyCheckBox.isChecked) {
                        ViewUtils.enable(fragment.binding.proceedButton)
                    } else {
                        ViewUtils.disable(fragment.binding.proceedButton)
                    }
                }
            }
        }
    }
}
