/*
 * Instances differ only by an integer selector, and toString is the only code here that reads it,
 * giving names for 3 and 6 and the default Object string otherwise.
 */
package unnamed

class SwitchableFactory(@JvmField val _switch_field: Int) {

    /**
     * Among the shared instances below, only NEVER_EQUAL gets a custom name.
     */
    override fun toString(): String = when (_switch_field) {
        3 -> "NeverEqualPolicy"
        6 -> "Arrangement#Top"
        else -> super.toString()
    }

    companion object {
        @JvmField
        val SENSITIVE_DATA = SwitchableFactory(0)

        @JvmField
        val STATIC_PROVIDER = SwitchableFactory(1)

        @JvmField
        val BLUETOOTH_PROVIDER = SwitchableFactory(2)

        @JvmField
        val NEVER_EQUAL = SwitchableFactory(3)

        @JvmField
        val NO_OP_LOADER_FACTORY = SwitchableFactory(4)
    }
}
