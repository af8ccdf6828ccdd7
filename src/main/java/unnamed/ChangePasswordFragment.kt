/*
 * Wires the change-password screen to ChangePasswordViewModel. Text watchers copy each field into
 * the model as it is typed, the button hands off to ChangePasswordClick, and eleven
 * ChangePasswordObserver instances, one per model event and told apart by a kind number, react to
 * the results. The observers are bound to viewLifecycleOwner, so they stop when the view is
 * destroyed, while the model's disposables are cleared only in onDestroy.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.ioniq.R
import kotlin.jvm.internal.Ref

/**
 * Change password (ProfileContainerActivity, "change_password_screen"): the old and the new
 * password; ChangePasswordClick validates and sends auth/change-password, ChangePasswordObserver
 * shows the results.
 */
class ChangePasswordFragment : BaseFragment(R.layout.fragment_change_password) {

    val binding: FragmentChangePasswordBinding by viewBinding(FragmentChangePasswordBinding::bind)

    /**
     * ProviderLambda with kind 5 yields the model, and the cast fails on first access if that kind
     * produces something else; being lazy, the model is first resolved in onViewCreated.
     */
    private val model: ChangePasswordViewModel by lazy { ProviderLambda(this, 5)() as ChangePasswordViewModel }

    fun viewModel(): ChangePasswordViewModel = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected never receives the toolbar's home button.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left)
        binding.oldPasswordInput.doAfterTextChanged {
            // A null Editable is stored as an empty string, so the model's fields never hold null.
            model.oldPassword = it?.toString() ?: ""
            // Typing only emits the valid event, which clears an earlier error; nothing here emits
            // the empty event.
            if (model.oldPassword.isNotBlank()) model.oldPasswordValidEvent.emit()
        }
        binding.newPasswordInput.doAfterTextChanged {
            model.newPassword = it?.toString() ?: ""
            // The password is trimmed only for the check, and the stored value keeps its spaces: "
            // abc123 " is validated as "abc123".
            if (Validators.isValidPassword(model.newPassword.trim())) model.newPasswordValidEvent.emit()
        }
        binding.changePassword.setOnClickListener(ChangePasswordClick(Ref.LongRef(), this))
        with(model) {
            successEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 0))
            errorEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 1))
            loadingEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 2))
            loadedEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 3))
            wrongOldPasswordEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 4))
            oldPasswordEmptyEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 5))
            oldPasswordValidEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 6))
            newPasswordInvalidEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 7))
            newPasswordValidEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 8))
            networkErrorEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 9))
            noInternetEvent.observe(viewLifecycleOwner, ChangePasswordObserver(this@ChangePasswordFragment, 10))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow calls handleBackPress, then the default handling still runs and its
        // result is returned.
        if (item.itemId == android.R.id.home) handleBackPress()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the clearing happens here rather than in onDestroyView, a running request
        // outlives a view recreation as long as the fragment lives.
        model.disposables.clear()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ChangePasswordFragment = ChangePasswordFragment()
    }
}
