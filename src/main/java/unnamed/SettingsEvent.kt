/*
 * Plain constants without payload; declaration order fixes each one's ordinal and its place in
 * values().
 */
package unnamed

/**
 * What the settings screen is told to show: account deletion and its outcome, loading
 * indicators, and the location and update errors.
 */
enum class SettingsEvent {
    DELETE_ACCOUNT, LOADING_INDICATORS, DISMISS_LOADING_INDICATORS, SHOW_LOCATION_ENABLE_FAILURE,
    SHOW_UPDATE_ERROR, SUCCESS_DELETE_ACCOUNT, RESET_ACCOUNT
}
