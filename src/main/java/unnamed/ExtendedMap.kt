package unnamed

/** A read-only [Map] that is also a [BaseContainer]. */
interface ExtendedMap : Map<Any?, Any?>, BaseContainer
