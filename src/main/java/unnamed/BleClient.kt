package unnamed

/**
 * The Bluetooth client of the sprayer connection: RxAndroidBle's client, built once for the app
 * (FactoryLambda kind 26).
 */
typealias BleClient = com.polidea.rxandroidble2.RxBleClient
