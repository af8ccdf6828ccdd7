/*
 * Holds a firmware update response and a mutable show-dialog flag that defaults to true.
 */
package com.elvera.ioniq.model

import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse

data class FirmwareUpdateDialogViewStateData(
    val firmwareUpdateResponse: FirmwareUpdateResponse = FirmwareUpdateResponse(),
    var shouldShowFirwmareUpdateDialog: Boolean = true
)
