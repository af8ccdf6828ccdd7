package unnamed

/** The firmware update failed; the dialog shows the error message. */
object FirmwareUpdateErrorEvent : DeviceEvent
