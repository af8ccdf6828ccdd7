/*
 * Three plain values with no data; NONE is the case where no update is asked.
 */
package unnamed

/**
 * What the remote config versions ask of this app: a mandatory update, an optional one, or none.
 */
enum class UpdateType {
    MANDATORY,
    OPTIONAL,
    NONE
}
