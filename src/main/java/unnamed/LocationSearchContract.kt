package unnamed

/** The location search screen, as the location search's rows and watcher address it. */
interface LocationSearchContract
