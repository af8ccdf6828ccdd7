package unnamed

/** Closes the firmware update dialog once the update is under way or was declined. */
object FirmwareDialogCloseEvent : DeviceEvent
