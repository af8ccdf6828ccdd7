package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData

/** The sprayer data read when the firmware update dialog starts. */
class SprayerDataEvent(val sprayerData: BluetoothSprayerData) : DeviceEvent
