/*
 * Holds one integer update version; as a data class it gets value equality.
 */
package com.elvera.ioniq.model.firmwareupdate

data class FirmwareUpdateBody(
        val updateVersion: Int
)
