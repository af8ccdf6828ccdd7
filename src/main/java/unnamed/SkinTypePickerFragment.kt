/*
 * A dialog listing every SkinType with one checked, whose button passes the checked type back to
 * the parent's picker state. onViewCreated fills the state's sink with one SkinTypePickerItem per
 * type before it starts observing, and the observer pushes each list into the adapter, so both the
 * first list and later changes reach the screen.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvera.ioniq.model.profile.SkinTypePickerItem
import com.ioniq.R

/**
 * The skin-type picker the questionnaire result opens (SkinTypeEventHandler kind 0): the six skin
 * types, the preselected one checked; its button hands the checked one to the result's
 * SkinTypePickerState.selection (ClickDispatcher kind 7).
 */
class SkinTypePickerFragment : DialogFragment() {

    /** The result's picker state: the parent fragment owns it (ParentFragmentSupplier kind 0). */
    val viewModel: SkinTypePickerState by lazy {
        ViewModelResolver.resolve(this, SkinTypePickerState::class, null, ParentFragmentSupplier(this, 0))
    }
    val state: SkinTypePickerState get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fragment_skin_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = SkinTypeBindingFactory.INSTANCE(view)
        val adapter = ParentFragmentSupplier(this, 1).invoke() as SkinTypeAdapter
        binding.skinTypeList.layoutManager = LinearLayoutManager(requireContext())
        binding.skinTypeList.adapter = adapter
        // A missing argument reads as 0, so the first type is checked; with 2, the item of ordinal
        // 2 is checked and the other five are not.
        val preselected = requireArguments().getInt("preselected_skin_type")
        viewModel.sink.value = SkinType.values().map { SkinTypePickerItem(it, it.ordinal == preselected) }
        val submit = CallbackDispatcher(1, adapter, SkinTypeAdapter::class.java, "submitList", "submitList(Ljava/util/List;)V", 0, 15)
        // Tied to viewLifecycleOwner, so submissions stop when the dialog's view is destroyed.
        viewModel.sink.observe(viewLifecycleOwner) { submit(it) }
        binding.skinTypeDialogButton.setOnClickListener(ClickDispatcher(this, 7))
    }
}
