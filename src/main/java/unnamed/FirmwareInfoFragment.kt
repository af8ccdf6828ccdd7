package unnamed

/**
 * The sprayer's firmware screen that the preferences open (PreferencesAction.OPEN_FIRMWARE):
 * FirmwareUpdateFragment, which without update arguments shows the installed version.
 */
typealias FirmwareInfoFragment = FirmwareUpdateFragment
