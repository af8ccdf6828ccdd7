/*
 * Turns any pairing error except a cancellation into a failed-pairing state on errorEvents, which
 * uiState exposes as the same LiveData, and errorReporter returns the handler passed in.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class ConnectionViewModel(private val pairingProcessHandler: ErrorReporter,
                          private val sprayerBleConnection: SprayerBleConnection) : BaseViewModel(){

    val errorEvents = MutableLiveData<PairingState>()

    /** The pairing's states the confirm connection screen shows (UiStateObserver kind 1). */
    val uiState: MutableLiveData<PairingState> get() = errorEvents
    val errorReporter: ErrorReporter get() = pairingProcessHandler

    fun onError(error: Throwable){
        // A cancelled pairing posts nothing.
        if (error !is PairingCancelledException){
            errorEvents.postValue(PairingState.SHOW_PAIRING_FAILED)
        }
    }
}
