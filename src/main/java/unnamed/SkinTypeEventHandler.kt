/*
 * Handles a one-shot skin-type selection event in one of two ways picked by variant. With 0 it
 * opens a picker dialog preselected with the event's skin type. With any other value it stores the
 * type in the profile and refreshes dependent state. Each branch acts only while the event is
 * unconsumed and marks it consumed first, so a repeated delivery does nothing.
 */
package unnamed

import android.os.Bundle
import com.elvera.ioniq.App
import com.elvera.ioniq.model.home.EventRefreshHome
import kotlin.jvm.functions.Function1

class SkinTypeEventHandler(val fragment: FragmentTags, val variant: Int) : Function1<SkinTypeSelection, Unit> {

    override fun invoke(event: SkinTypeSelection) {
        when (variant) {
            0 -> {
                if (!event.consumed) {
                    if (event.consumed) {
                        throw IllegalStateException("Tried to consume already consumed event.")
                    }
                    event.consumed = true
                    val skinType = event.skinType
                    val skinSelectionDialog = SkinTypePickerFragment()
                    val bundle = Bundle()
                    // The skin type travels as its enum ordinal, so the preselection depends on
                    // the enum's declaration order.
                    bundle.putInt("preselected_skin_type", skinType.ordinal)
                    skinSelectionDialog.arguments = bundle
                    // commitAllowingStateLoss lets the dialog be added even after the fragment's
                    // state is saved, at the cost of it possibly not being restored.
                    fragment.childFragmentManager.beginTransaction()
                        .add(skinSelectionDialog, skinSelectionDialog.tag)
                        .commitAllowingStateLoss()
                }
            }
            else -> {
                if (!event.consumed) {
                    val viewModel = fragment.viewModel
                    if (event.consumed) {
                        throw IllegalStateException("Tried to consume already consumed event.")
                    }
                    event.consumed = true
                    val shouldSave = fragment.shouldSave
                    val skinType = event.skinType
                    viewModel.profile.skinType = skinType
                    viewModel.refresh(false)
                    // When shouldSave is false, discardChanges runs after the profile update and
                    // refresh.
                    if (!shouldSave) {
                        viewModel.discardChanges()
                    }
                    (viewModel.userInterface as UserSessionManager).isFresh = true
                    val app = App.instance
                    viewModel.appCallbacks.notifyChanged(app)
                    val currentTimeMillis = System.currentTimeMillis()
                    val preferences = viewModel.preferences as QuestionnairePreferences
                    preferences.setLastOpenTime(false, currentTimeMillis)
                    preferences.setSnoozeUntil(false, -1L)
                    // Home screens listening on the event bus are told to refresh.
                    EventBusHolder.getDefault().post(EventRefreshHome())
                }
            }
        }
    }
}
