/*
 * Describes one firmware update: its notes, size, name, version, file location, creation time and
 * flags, all read-only.
 */
package com.elvera.ioniq.model.firmwareupdate

import java.io.Serializable

/**
 * Every property has a default, so the no-argument form gives empty text, zeros and false, and
 * Serializable lets java.io serialization write it.
 */
data class FirmwareUpdateResponse(
        val releaseNotes: String = "",
        val fileSize: Float = 0.0f,
        val updateName: String = "",
        val firmwareVersion: Float = 0.0f,
        val fileUrl: String = "",
        val isCurrentUpdate: Boolean = false,
        val createdAt: Long = 0,
        val criticalUpdate: Boolean = false
) : Serializable
