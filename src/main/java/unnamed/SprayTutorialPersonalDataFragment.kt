/*
 * Shows the personal-data step of the spraying tutorial. onCreateView inflates the layout.
 * onViewCreated then sets the toolbar title, observes the view model's state, attaches listeners
 * to the button, both text inputs and both toolbar icons, and calls load. The binding and the view
 * model are reached through delegates, and the view model is created on first access.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ioniq.R
import kotlin.jvm.internal.Ref

class SprayTutorialPersonalDataFragment : BaseFragment(0) {

    val bindingDelegate = viewBinding(SprayTutorialBinder2.BINDER)

    /**
     * The view model is resolved on the first read of viewModel. The lambda supplies the host
     * activity, and requireActivity throws if the fragment is not attached at that moment.
     */
    val viewModelLazy = lazy { ViewModelResolver.resolve(this, PersonalDataViewModel::class, null, { requireActivity() }) }

    val binding: FragmentSprayTutorialPersonalDataBinding
        get() = bindingDelegate.getValue(this, SprayTutorialPersonalDataFragment::binding) as FragmentSprayTutorialPersonalDataBinding

    val viewModel: PersonalDataViewModel
        get() = viewModelLazy.value as PersonalDataViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_spray_tutorial_personal_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        enableBackNavigation()
        // Despite its name, this holds the resolved title text, not a resource ID, so setText
        // takes the CharSequence overload.
        val tutorialTitleStringId = getString(R.string.spraying_tutorial_personal_data_title)
        (binding.toolbar.title as TextView).setText(tutorialTitleStringId)
        // UI state is observed with the view as lifecycle owner.
        viewModel.state.observe(viewLifecycleOwner, UiStateObserver(this, 17))
        // Each click listener gets its own new LongRef starting at 0, so no such state is shared
        // between listeners.
        binding.nextButton.setOnClickListener(DebouncedClickListener16(Ref.LongRef(), this))
        // The second argument, 0 or 1, is the only difference between the two watchers.
        binding.firstInput.addTextChangedListener(PersonalDataTextWatcher(this, 0))
        binding.secondInput.addTextChangedListener(PersonalDataTextWatcher(this, 1))
        (binding.toolbar.secondaryIcon as ImageView).setOnClickListener(ClickListener2(Ref.LongRef(), this))
        (binding.toolbar.primaryIcon as ImageView).setOnClickListener(ClickListener3(Ref.LongRef(), this))
        // load runs only after the observer and listeners are attached. The coroutine launched
        // next belongs to the view's lifecycle scope and is cancelled when the view is destroyed.
        viewModel.load()
        // Two seconds on, the sprayer's state is sent again, once its connection has settled.
        viewLifecycleOwner.lifecycleScope.launch { DelayedActionCoroutine2(this@SprayTutorialPersonalDataFragment).run() }
    }
}
