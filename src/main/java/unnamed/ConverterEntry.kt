package unnamed

/** One value type JsonBundleConverter accepts; kind picks how the value goes into the Bundle. */
class ConverterEntry(@JvmField val kind: Int)
