/*
 * Data class whose equality and hash come from the wrapped string, and which prints as that bare
 * string.
 */
package unnamed

data class StringKey(val value: String) {

    override fun toString(): String = value
}
