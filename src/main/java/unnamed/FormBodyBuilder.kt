/*
 * Collects form fields as name=value strings with URL-encoded values. The same parts list can
 * instead be read as type mappings and scanned for types that fit a given anchor.
 */
package unnamed

import java.net.URLEncoder
import java.util.Locale

class FormBodyBuilder(val parts: ArrayList<Any> = ArrayList()) : FormFieldWriter {

    override fun addField(name: String?, value: String) {
        // Only the value is URL-encoded; the name goes in unchanged, and a null name is written as
        // "null".
        val part = String.format(Locale.US, "%s=%s", name, URLEncoder.encode(value, "UTF-8"))
        parts.add(part)
    }

    fun collectAssignableTypes(typeToCheck: Class<*>, anchor: Class<*>): ArrayList<Class<*>> {
        val matches = ArrayList<Class<*>>()

        synchronized(this) {
            if (anchor.isAssignableFrom(typeToCheck)) {
                matches.add(anchor)
            } else {
                // Here the list holds type mappings instead of encoded fields
                for (entry in parts as ArrayList<TypeMapping>) {
                    if (entry.first.isAssignableFrom(typeToCheck) && anchor.isAssignableFrom(entry.second)) {
                        // Each matching mapping adds the anchor again, so two matching entries
                        // give a list of two anchors.
                        matches.add(anchor)
                    }
                }
            }

            return matches
        }
    }
}
