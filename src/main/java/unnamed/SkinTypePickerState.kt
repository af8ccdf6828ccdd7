/*
 * Holds the picker's list and the picked type as LiveData; items and sink are the same object, so
 * writing either one updates the observers of both.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.profile.SkinTypePickerItem

/**
 * The skin type picker's items, the picked one marked selected (CallbackDispatcher kind 14).
 */
class SkinTypePickerState : BaseViewModel() {
    val sink = MutableLiveData<List<SkinTypePickerItem>>()
    val items: MutableLiveData<List<SkinTypePickerItem>> get() = sink

    /** The type the picker's button hands to the result (ClickDispatcher kind 7). */
    val selection = MutableLiveData<SkinTypeSelection?>()
}
