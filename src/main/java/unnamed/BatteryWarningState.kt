package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData

/** The sprayer data whose battery warning the firmware update dialog shows. */
class BatteryWarningState(val sprayerStatus: BluetoothSprayerData) : DeviceEvent
