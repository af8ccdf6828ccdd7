/*
 * Holds one named boolean flag.
 */
package unnamed

data class GateKeeper(
    val name: String,
    val value: Boolean
)
