package unnamed

import android.os.Bundle
import android.view.View
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.ioniq.R
import java.util.Date
import kotlin.jvm.internal.Ref

class FirmwareReleaseNotesFragment : BaseFragment(R.layout.fragment_fw_update_release_notes) {
    companion object {
        @JvmField
        val defaultFactory = FragmentSetup(13)
    }

    private val binding: FragmentFwUpdateReleaseNotesBinding by FragmentViewBindings.viewBinding(this, FwUpdateReleaseNotesBinder.bindFunction)
    private val viewModel: FirmwareUpdateController by lazy<FirmwareUpdateController>(ActionLambda(10, this, ProviderLambda(this, 16)))
    private val firmwareUpdate: FirmwareUpdateResponse? by lazy<FirmwareUpdateResponse?>(SwitchFunction0(this, 5))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cq = binding
        cq.releaseNotes.text = firmwareUpdate?.releaseNotes
        cq.updateName.setValue(firmwareUpdate?.updateName)
        // With no update this shows "null kB", because toString on a null Long gives "null".
        cq.fileSize.setValue(firmwareUpdate?.fileSize.toString() + " kB")
        // A missing update shows the epoch date (0 ms) instead of failing.
        cq.createdAt.setValue(DateFormatter.format(Date(firmwareUpdate?.createdAt ?: 0L)))

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed, even if
        // the fragment lives on.
        viewModel.events.observe(viewLifecycleOwner, ObserverAdapter(2, DispatchLambda(cq, 13)))

        binding.updateButton.setOnClickListener(ThrottledClickListener(Ref.LongRef(), this))
    }
}
