package unnamed

/** The firmware update could not start: the sprayer is not connected. */
class DeviceNotConnectedEvent : DeviceEvent
