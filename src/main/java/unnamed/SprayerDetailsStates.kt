package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.ioniq.R

/** The sprayer's readings (battery, cartridge, errors) as the sprayer details screen draws them. */
class SprayerDataState(val data: BluetoothSprayerData) : SprayerState()

/** The sprayer could not be reached: the details screen shows its disconnected state. */
object SprayerUnavailableState : SprayerState()

/** A firmware update is being installed: the details screen shows its progress dialog. */
object FirmwareUpdateState : SprayerState()

/** The text shown on the details screen's battery card for a battery state. */
val BatteryState.descriptionRes: Int
    get() = R.string.battery_state_unknown
