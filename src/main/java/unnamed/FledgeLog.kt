/*
 * Holds a log tag built from this object's simple class name.
 */
package unnamed

object FledgeLog {

    /**
     * Evaluates to "FledgeLogFledge: ".
     */
    @JvmField
    val TAG = FledgeLog::class.java.simpleName + "Fledge: "

}
