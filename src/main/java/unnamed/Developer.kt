/*
 * Holds a developer's nullable name and organisation URL as a plain value type.
 */
package unnamed

data class Developer(
    val name: String?,
    val organisationUrl: String?
) {
    companion object
}
