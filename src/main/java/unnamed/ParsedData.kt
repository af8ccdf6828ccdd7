package unnamed

/** The libraries and licences of aboutlibraries.json as parsed, before sorting. */
class ParsedData(val libraries: List<Any?>, val licenses: List<Any?>)
