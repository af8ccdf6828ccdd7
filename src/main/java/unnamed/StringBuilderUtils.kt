package unnamed

/** The hash step the app's generated hashCode methods share. */
object StringBuilderUtils {
    /** Adds the string's hash to hash and multiplies by factor, e.g. (hash + s.hashCode()) * 31. */
    @JvmStatic
    fun g(hash: Int, factor: Int, s: String): Int = (hash + s.hashCode()) * factor
}
