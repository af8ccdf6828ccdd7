package unnamed

/** Opens the pairing confirmation in MainActivity; addDevice goes to it as "extra_add_device". */
data class AddDeviceEvent(val addDevice: Boolean) : MainEvent
