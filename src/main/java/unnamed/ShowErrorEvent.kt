package unnamed

/** Shows MainActivity's main fragment again; message tells it to empty the back stack first. */
data class ShowErrorEvent(val message: Boolean) : MainEvent
