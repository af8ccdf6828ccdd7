package unnamed

import com.polidea.rxandroidble2.RxBleConnection

/** The connection state of the saved sprayer, as RxAndroidBle reports it. */
typealias SprayerState2 = RxBleConnection.RxBleConnectionState
