package unnamed

/** Asks the host for the location permissions; [forBluetooth] when they are for a Bluetooth scan. */
data class LocationPermissionRequest(val forBluetooth: Boolean)
