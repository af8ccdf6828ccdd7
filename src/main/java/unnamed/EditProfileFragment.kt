/*
 * Shows the profile edit screen and connects it to a lazily created ProfileEditViewModel.
 * onViewCreated sets up the toolbar, then attaches text, click and switch listeners and registers
 * observers on the view model's LiveData. It then copies the session user's fields into the view
 * model and pushes them into the name, email and phone events, which reach the observers
 * registered just before. When the view is destroyed the view model's disposables are cleared, and
 * updateProfileImage keeps the image, its button label and the stored value in step.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.ioniq.R
import kotlin.jvm.internal.Ref

class EditProfileFragment : ImagePickerFragment() {
    /**
     * The first read of viewModel resolves this lazy through ProviderLambda and casts the result.
     * Later reads return the same instance.
     */
    val viewModelLazy = lazy(ProviderLambda(this, 8))
    val binding: FragmentEditProfileBinding by viewBinding(EditProfileBinderFunction())

    val viewModel: ProfileEditViewModel
        get() = this.viewModelLazy.value as ProfileEditViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment gets no onOptionsItemSelected callbacks, so the toolbar's
        // home arrow would not reach handleBackPress.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button triggers handleBackPress, and the result still comes from super, so the
        // item is not reported as consumed here.
        if (item.itemId == android.R.id.home) {
            handleBackPress()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        enableBackNavigation()
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left)
        
        val title = getString(R.string.settings_edit_profile)
        binding.toolbarLayout.title.setText(title)
        // The switch gets its initial state before its change listener is attached below, so this
        // setChecked does not reach CheckedChangeDispatcher.
        binding.analyticsSwitch.setChecked(this.viewModel.optInAnalyticsFlag)
        
        val window = activity?.getWindow()
        if (window != null) {
            window.setSoftInputMode(3)
        }

        // The watchers, listeners and observers set up below receive this fragment plus an
        // integer, and they differ only in that integer.
        binding.firstNameInput.addTextChangedListener(EditProfileTextWatcher(this, 0))
        binding.lastNameInput.addTextChangedListener(EditProfileTextWatcher(this, 1))
        
        // Each debounced listener gets its own fresh LongRef, so a save click and an image click
        // do not delay each other.
        binding.saveButton.setOnClickListener(DebouncedSaveClickListener(Ref.LongRef(), this))
        binding.profileImage.setOnClickListener(DebouncedImageClickListener(Ref.LongRef(), this))
        binding.analyticsSwitch.setOnCheckedChangeListener(CheckedChangeDispatcher(this, 2))

        val viewModel = this.viewModel
        viewModel.loading.observe(viewLifecycleOwner, EditProfileObserver(this, 3))
        viewModel.error.observe(viewLifecycleOwner, EditProfileObserver(this, 4))
        viewModel.networkError.observe(viewLifecycleOwner, EditProfileObserver(this, 5))
        viewModel.validationError.observe(viewLifecycleOwner, EditProfileObserver(this, 6))
        viewModel.emailSent.observe(viewLifecycleOwner, EditProfileObserver(this, 7))
        viewModel.logout.observe(viewLifecycleOwner, EditProfileObserver(this, 8))
        viewModel.accountDeleted.observe(viewLifecycleOwner, EditProfileObserver(this, 9))
        viewModel.passwordChanged.observe(viewLifecycleOwner, EditProfileObserver(this, 10))
        viewModel.photoUploaded.observe(viewLifecycleOwner, EditProfileObserver(this, 11))
        // These three observers are registered before the setValue calls at the end of this
        // method, so those values are delivered to them during the current view lifecycle.
        viewModel.nameEvents.observe(viewLifecycleOwner, EditProfileObserver(this, 0))
        viewModel.emailEvents.observe(viewLifecycleOwner, EditProfileObserver(this, 1))
        viewModel.phoneEvents.observe(viewLifecycleOwner, EditProfileObserver(this, 2))

        val viewModel2 = this.viewModel
        // Each session field replaces the view model's value only when it is non-null; otherwise
        // the previous value stays. The profile image is stored in the view model's email
        // property.
        val session = viewModel2.user as UserSessionManager
        val firstName = session.user.firstName
        if (firstName != null) {
            viewModel2.firstName = firstName
        }
        val lastName = session.user.lastName
        if (lastName != null) {
            viewModel2.lastName = lastName
        }
        val profileImage = session.user.profileImage
        if (profileImage != null) {
            viewModel2.email = profileImage
        }
        // LiveData setValue must run on the main thread, which onViewCreated does.
        viewModel2.nameEvents.setValue(viewModel2.firstName)
        viewModel2.emailEvents.setValue(viewModel2.lastName)
        viewModel2.phoneEvents.setValue(viewModel2.email)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model can outlive the view, so work held in its disposables is cancelled here
        // rather than being left to reach a destroyed binding.
        this.viewModel.disposables.clear()
    }

    override fun updateProfileImage(imageUrl: String?) {
        val binding = this.binding
        // When the value is null or empty, the button shows the add label, the stored value is
        // reset to "", and the placeholder is shown. Otherwise the URL is stored and loaded, with
        // the placeholder used while loading.
        if (imageUrl.isNullOrEmpty()) {
            binding.profileImageButton.setText(getString(R.string.add_profile_image))
            this.viewModel.email = ""
            ImageLoader.load(binding.profileImage, "", R.drawable.img_placeholder)
        } else {
            binding.profileImageButton.setText(getString(R.string.change_profile_image))
            this.viewModel.email = imageUrl
            ImageLoader.load(binding.profileImage, imageUrl, R.drawable.img_placeholder)
        }
    }

    companion object {
        @JvmField val factory = CommentSettings(11)

        @JvmStatic
        fun newInstance() = EditProfileFragment()
    }
}
