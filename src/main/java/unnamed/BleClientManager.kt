package unnamed

class BleClientManager(
    val rxBleClient: BleClient,
    val sharedPrefs: DeviceApi,
    val schedulers: SchedulerProvider,
    bluetoothCommunicator: BluetoothCommunicator
) {

    var scanSubscription: ScanHandle? = null
    val stateTracker: BleStateTracker

    init {
        // Replace the log setup, keeping the previous writer
        val newOptions = LogConfig(15)
        val oldSetup: LogSetup = RxBleLog.c
        // The new setup keeps the previous log writer; the earlier setup's other values are
        // replaced.
        val newSetup = LogSetup(Int.MAX_VALUE, oldSetup.logWriter as LogWriter, 9)

        RxBleLog.a("Received new options (%s) and merged with old setup: %s. New setup: %s", newOptions, oldSetup, newSetup)
        // Installing the merged setup after logging it leaves the old setup visible in that
        // message.
        RxBleLog.c = newSetup

        LogRegistry.handler = LogAdapter(ModuleInitializer(5))

        stateTracker = BleStateTracker()
    }
}
