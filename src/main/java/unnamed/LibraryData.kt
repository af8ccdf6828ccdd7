package unnamed

/** The libraries (sorted by name) and licences that AboutLibrariesLoader read. */
class LibraryData(val libraries: List<Any?>, val licenses: Set<Any?>)
