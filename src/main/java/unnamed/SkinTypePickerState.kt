package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.profile.SkinTypePickerItem

/**
 * The skin type picker's items, the picked one marked selected (CallbackDispatcher kind 14).
 */
class SkinTypePickerState : BaseViewModel() {
    val sink = MutableLiveData<List<SkinTypePickerItem>>()
}
