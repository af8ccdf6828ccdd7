/*
 * Drives the password reset screen: onCreate copies an email passed in arguments into the view
 * model's query, and onViewCreated then writes that query into the email field, wires the text
 * watcher and send button, and attaches one observer per view-model stream to the view lifecycle,
 * each with this fragment and a distinct index from 0 to 9. The view model outlives the view, so
 * its query survives view recreation while its cache is cleared whenever the view is destroyed.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ForgotPasswordFragment : BaseFragment(R.layout.fragment_forgot_password) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Runs before onViewCreated, so the supplied email is already in the query when the field
        // is filled; without that argument the query stays unchanged.
        arguments?.getString("extra_email")?.let {
            viewModel.apply {
                query = it
                refreshState.emit()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.cache.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow triggers the fragment's own back handling, and the return value is
            // still left to super.
            android.R.id.home -> handleBackPress()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        disableBackNavigation()

        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left)

        binding.emailEditText.setText(viewModel.query)

        // ADJUST_RESIZE resizes the window around the keyboard, and ALWAYS_HIDDEN keeps the
        // keyboard closed when the screen gains focus.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )

        binding.apply {

            emailEditText.addTextChangedListener(SearchTextWatcher(this@ForgotPasswordFragment, 1))

            // A fresh holder starting at zero, created again each time the view is recreated.
            val lastClickTime = Ref.LongRef()
            sendButton.setOnClickListener(LoginClickListener(lastClickTime, this@ForgotPasswordFragment))
        }

        viewModel.apply {
            loadState.observe(viewLifecycleOwner, FormStateObserver(this@ForgotPasswordFragment, 1))

            errorState.observe(viewLifecycleOwner, FormStateObserver(this@ForgotPasswordFragment, 2))

            successState.observe(viewLifecycleOwner, FormStateObserver(this@ForgotPasswordFragment, 3))

            refreshState.observe(viewLifecycleOwner, FormStateObserver(this@ForgotPasswordFragment, 4))

            dismissState.observe(viewLifecycleOwner, FormStateObserver(this@ForgotPasswordFragment, 5))

            cancelState.observe(viewLifecycleOwner, FormStateObserver(this@ForgotPasswordFragment, 6))

            startState.observe(viewLifecycleOwner, FormStateObserver(this@ForgotPasswordFragment, 7))

            sink.observe(viewLifecycleOwner, FormStateObserver(this@ForgotPasswordFragment, 8))

            stopState.observe(viewLifecycleOwner, FormStateObserver(this@ForgotPasswordFragment, 9))

            resetState.observe(viewLifecycleOwner, FormStateObserver(this@ForgotPasswordFragment, 0))
        }
    }

    /** State */

    val binding: FragmentForgotPasswordBinding by viewBinding(ForgotPasswordBinder)

    val viewModel: MultiSubjectViewModel by lazy {
        // Resolved through Koin on first access and reused for the rest of the fragment's life.
        getViewModel<MultiSubjectViewModel>()
    }

    companion object {
        /** The screen with [email] in its field (the login screen passes what was typed there). */
        @JvmStatic
        fun newInstance(email: String): ForgotPasswordFragment = ForgotPasswordFragment().apply {
            // The key must match the one onCreate reads, or the email is silently dropped.
            arguments = Bundle().apply { putString("extra_email", email) }
        }
    }
}
