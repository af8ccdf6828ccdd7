/*
 * Mode 0 supplies a new adapter for the fragment. Any other mode supplies the arguments flag,
 * which is false when arguments are null or the key is absent.
 */
package unnamed

class OptionSupplier(private val fragment: LocationSearchFragment, private val mode: Int) : () -> Any {

    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                LocationSearchAdapter(fragment)
            }
            else -> {
                fragment.arguments?.getBoolean("extra_is_from_weather_screen") == true
            }
        }
    }
}
