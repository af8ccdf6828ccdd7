package unnamed

/** What the firmware update view model tells its battery warning dialog (UiStateObserver kind 4). */
interface DeviceEvent
