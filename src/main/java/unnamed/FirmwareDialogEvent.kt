package unnamed

/** Closes the firmware update dialog. */
object FirmwareDialogEvent : DeviceEvent
