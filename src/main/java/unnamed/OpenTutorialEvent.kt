package unnamed

/** Opens the sprayer scan of the pairing tutorial in MainActivity; id is passed to the scan screen. */
data class OpenTutorialEvent(val id: Boolean) : MainEvent
