/*
 * Shows one firmware update's release notes, name, file size and creation date, taking the update
 * lazily on first use. It observes the controller's events for as long as the view exists. The
 * update button gets a throttled click listener that holds its own fresh LongRef.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.ioniq.R
import java.util.Date
import kotlin.jvm.internal.Ref

class FirmwareReleaseNotesFragment : BaseFragment(R.layout.fragment_fw_update_release_notes) {
    companion object

    private val binding: FragmentFwUpdateReleaseNotesBinding by viewBinding(FragmentFwUpdateReleaseNotesBinding::bind)
    val viewModel: FirmwareUpdateController by lazy { ActionLambda(10, this, ProviderLambda(this, 16))() as FirmwareUpdateController }
    private val firmwareUpdate: FirmwareUpdateResponse? by lazy<FirmwareUpdateResponse?>(SwitchFunction0(this, 5))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cq = binding
        cq.releaseNotes.text = firmwareUpdate?.releaseNotes
        cq.updateName.setValue(firmwareUpdate?.updateName)
        // When the update is null, this shows "null kB", because toString on a null value yields
        // "null".
        cq.fileSize.setValue(firmwareUpdate?.fileSize.toString() + " kB")
        // A missing update falls back to 0L, so the date shown is the epoch start.
        cq.createdAt.setValue(DateFormatter.format(Date(firmwareUpdate?.createdAt ?: 0L)))

        // Using viewLifecycleOwner ties the observer to the view's lifetime, not the fragment's.
        viewModel.getEvents().observe(viewLifecycleOwner, DispatchLambda(cq, 13))

        binding.updateButton.setOnClickListener(ThrottledClickListener(Ref.LongRef(), this))
    }
}

/** The release notes screen under the name its update button's listener (ThrottledClickListener) gives it. */
typealias ReleaseNotesFragment = FirmwareReleaseNotesFragment
