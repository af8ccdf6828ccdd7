/*
 * Being an enum, it is Serializable and can travel in an Intent as it is.
 */
package unnamed

/**
 * What MainActivity shows first; passed as the serializable extra "extra_main_screen_start_state".
 */
enum class MainScreenStartState {
    DASHBOARD,
    SHOP
}
