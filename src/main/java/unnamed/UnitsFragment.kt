package unnamed

/** The units screen MainActivity opens for MainNavigation.UNITS. */
typealias UnitsFragment = ChangeUnitsFragment
