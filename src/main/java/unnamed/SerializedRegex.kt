/*
 * Deserializes into a Regex by recompiling the stored pattern with its flags.
 */
package unnamed

import java.io.Serializable
import java.util.regex.Pattern

class SerializedRegex(val pattern: String, val flags: Int) : Serializable {
    private fun readResolve(): Any = Pattern.compile(pattern, flags).toRegex()
}
