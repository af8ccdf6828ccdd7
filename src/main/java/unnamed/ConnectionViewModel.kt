package unnamed

import androidx.lifecycle.MutableLiveData

class ConnectionViewModel(private val pairingProcessHandler: ErrorReporter,
                          private val sprayerBleConnection: SprayerBleConnection) : BaseViewModel(){

    val errorEvents = MutableLiveData<PairingState>()

    fun onError(error: Throwable){
        // A cancelled pairing is not shown to the view as a failure.
        if (error !is PairingCancelledException){
            errorEvents.postValue(PairingState.SHOW_PAIRING_FAILED)
        }
    }
}
