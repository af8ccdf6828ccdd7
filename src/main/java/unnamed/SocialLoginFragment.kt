/*
 * Collects the legal consents for a first social sign-in. The token and provider come from the
 * arguments built by factory and are copied into AuthViewModel in onCreate. The three checkboxes
 * mirror view model flags in both directions, and the continue button starts the request. Seven
 * view-model subjects drive results, navigation, loading and errors through QuestionnaireObserver
 * kinds 0 to 6.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * Finishes a first Google or Facebook sign-in (ProfileContainerActivity shows it when the social
 * account has no IONIQ user yet): terms and privacy must be accepted, the newsletter may be;
 * SocialLoginClickListener sends social/google or social/facebook, QuestionnaireObserver shows the
 * results.
 */
class SocialLoginFragment : BaseFragment(R.layout.fragment_social_login) {

    private val viewBinding: FragmentSocialLoginBinding by viewBinding(FragmentSocialLoginBinding::bind)

    private val viewModel: AuthViewModel by lazy {
        ViewModelResolver.resolve(this, AuthViewModel::class, null, null)
    }

    fun binding(): FragmentSocialLoginBinding = viewBinding

    fun loginViewModel(): AuthViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Missing arguments become empty strings rather than null.
        viewModel.token = arguments?.getString("extra_auth_data").orEmpty()
        viewModel.provider = arguments?.getString("extra_social_source").orEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left)
        with(viewBinding) {
            // Checkboxes are set from the view model before their listeners are attached, so
            // restoring them writes nothing back; the terms box is kept in isFormValid and the
            // privacy box in isTermsAccepted.
            termsCheck.isChecked = viewModel.isFormValid
            privacyCheck.isChecked = viewModel.isTermsAccepted
            newsletterCheck.isChecked = viewModel.rememberMe
            termsCheck.setOnCheckedChangeListener { _, checked -> viewModel.isFormValid = checked }
            privacyCheck.setOnCheckedChangeListener { _, checked -> viewModel.isTermsAccepted = checked }
            newsletterCheck.setOnCheckedChangeListener { _, checked -> viewModel.rememberMe = checked }
            socialContinue.setOnClickListener(SocialLoginClickListener(Ref.LongRef(), this@SocialLoginFragment))
        }
        with(viewModel) {
            // Observers are bound to the view's lifecycle, so a recreated view subscribes afresh
            // and the old observers are removed with the old view.
            val owner = viewLifecycleOwner
            successSubject.observe(owner, QuestionnaireObserver(this@SocialLoginFragment, 0))
            navigationSubject.observe(owner, QuestionnaireObserver(this@SocialLoginFragment, 1))
            loadingSubject.observe(owner, QuestionnaireObserver(this@SocialLoginFragment, 2))
            dismissSubject.observe(owner, QuestionnaireObserver(this@SocialLoginFragment, 3))
            invalidInputSubject.observe(owner, QuestionnaireObserver(this@SocialLoginFragment, 4))
            errorSubject.observe(owner, QuestionnaireObserver(this@SocialLoginFragment, 5))
            offlineSubject.observe(owner, QuestionnaireObserver(this@SocialLoginFragment, 6))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes back, and the superclass result is still returned.
        if (item.itemId == android.R.id.home) handleBackPress()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposables are cleared in onDestroy, not onDestroyView, so subscriptions outlive a view
        // recreation.
        viewModel.disposables.clear()
    }

    companion object {
        /** How the screen is made: its token and provider travel in the arguments. */
        @JvmStatic
        val factory: (String, String) -> SocialLoginFragment = { token, provider ->
            SocialLoginFragment().apply {
                // These keys must match the ones read in onCreate.
                arguments = Bundle().apply {
                    putString("extra_auth_data", token)
                    putString("extra_social_source", provider)
                }
            }
        }
    }
}
