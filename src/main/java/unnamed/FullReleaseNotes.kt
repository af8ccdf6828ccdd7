/*
 * Pairs a possibly null firmware update response with the sprayer preferences as one
 * firmware-update state.
 */
package unnamed

import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData

data class FullReleaseNotes(val updateData: FirmwareUpdateResponse?,
                            val prefsSprayerData: PreferencesSprayerData) : FirmwareUpdateStateBase()
