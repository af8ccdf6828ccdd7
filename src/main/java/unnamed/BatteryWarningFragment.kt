/*
 * Shows the firmware update offer as a dialog tied to the parent fragment's
 * FirmwareUpdateViewModel. It observes the view model's events and dialog state, fills in the
 * update's name, size, date and notes, and switches between the critical and optional button rows.
 * The update and dismiss buttons go to debounced listeners. viewModel.start runs only after every
 * observer and listener is attached, so what it publishes finds them in place. dismissDialog lets
 * those listeners close the dialog, with or without state loss.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.elvera.ioniq.model.UnitsWrapper
import com.elvera.ioniq.model.questionnaire.BodyCareResultHolder
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.elvera.ioniq.model.questionnaire.ResultHolder
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ioniq.R
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The firmware update dialog ("firmware_update_dialog"): the available update, a low battery
 * warning that disables the update buttons (UiStateObserver kind 4), update now and dismiss. Its
 * FirmwareUpdateViewModel is the one of the fragment that shows it.
 */
class BatteryWarningFragment : DialogFragment() {

    val binding by viewBinding(DialogFragmentFirmwareUpdateBinding::bind)

    /** The update's view model, looked up once; the update buttons (DebouncedClickListener9) read it here. */
    val updater = lazy {
        // requireParentFragment throws IllegalStateException when the dialog has no parent
        // fragment, so it must be shown from a fragment's child fragment manager.
        ViewModelResolver.resolve(this, FirmwareUpdateViewModel::class, null, { requireParentFragment() })
    }
    /**
     * Delegates to updater, so the first read of viewModel does the lookup and later reads reuse
     * the same instance.
     */
    val viewModel by updater

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fragment_firmware_update, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops delivery when the dialog's view is destroyed and
        // avoids duplicate observers if the view is created again.
        viewModel.eventLiveData.observe(viewLifecycleOwner, UiStateObserver(this, 4))
        viewModel.dialogState.observe(viewLifecycleOwner, Observer { state ->
            val update = state?.firmwareUpdateResponse ?: return@Observer
            binding.updateName.setValue(update.updateName)
            // As the release notes show them (FirmwareReleaseNotesFragment).
            binding.fileSize.setValue(update.fileSize.toString() + " kB")
            // Date reads createdAt as milliseconds since the epoch.
            binding.dateCreated.setValue(DateFormatter.format(Date(update.createdAt)))
            binding.releaseNotes.text = update.releaseNotes
            // A critical update offers no dismiss button.
            ViewUtils.setVisibilityIf(binding.requiredUpdateBtnsLayout, update.criticalUpdate)
            ViewUtils.setVisibilityIf(binding.availableUpdateBtnsLayout, !update.criticalUpdate)
        })
        // Both update buttons share one Ref, so they debounce together.
        val updateClickTime = Ref.LongRef()
        binding.firstButton.setOnClickListener(DebouncedClickListener9(updateClickTime, this))
        binding.secondButton.setOnClickListener(DebouncedClickListener9(updateClickTime, this))
        // Dismiss gets its own Ref, so its debounce is independent of the update buttons'.
        binding.dismiss.setOnClickListener(FirmwareDialogClickListener(Ref.LongRef(), this))
        // Called last, after every observer and listener is set, so the state it publishes reaches
        // them.
        viewModel.start()
    }

    /** The dialog spans its window's width (less its frame), so its 0dp buttons take the content's width. */
    override fun onStart() {
        super.onStart()
        // The null checks cover a dialog or window that does not exist yet; MATCH_PARENT width
        // with WRAP_CONTENT height lets the content decide the height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Closes the dialog; with allowStateLoss also after the host saved its state. */
    fun dismissDialog(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        // dismiss throws IllegalStateException once the host has saved its state;
        // dismissAllowingStateLoss does not, but the dismissal can be lost if the state is
        // restored.
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }
}
