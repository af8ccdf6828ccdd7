/*
 * Converts a JSONObject into a Bundle one key at a time, turning nested objects into nested
 * bundles through recursion. The class of each value is looked up in the converters table, and
 * that entry's kind picks the matching Bundle put call. A null value is dropped, while an
 * unsupported type throws IllegalArgumentException and abandons the whole conversion.
 */
package unnamed

import android.os.Bundle
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

object JsonBundleConverter {
    /**
     * Keys are exact boxed classes. Because lookup uses value.javaClass, a subclass of a listed
     * class finds no entry and counts as unsupported.
     */
    val converters: HashMap<Class<*>, ConverterEntry> = HashMap<Class<*>, ConverterEntry>().apply {
        put(Boolean::class.javaObjectType, ConverterEntry(0))
        put(Int::class.javaObjectType, ConverterEntry(1))
        put(Long::class.javaObjectType, ConverterEntry(2))
        put(Double::class.javaObjectType, ConverterEntry(3))
        put(String::class.java, ConverterEntry(4))
        put(Array<String>::class.java, ConverterEntry(5))
        put(JSONArray::class.java, ConverterEntry(6))
    }

    fun toBundle(jsonObject: JSONObject): Bundle {
        val bundle = Bundle()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.get(key)
            // Keys holding JSON null are left out of the bundle instead of being stored as null.
            if (value === JSONObject.NULL) {
                continue
            } else if (value is JSONObject) {
                bundle.putBundle(key, toBundle(value))
            } else {
                val converterEntry = converters[value.javaClass]
                if (converterEntry != null) {
                    // For example, {"a":1,"b":{"c":"x"},"e":["p","q"]} gives putInt a, a nested
                    // bundle b with string c, and a string list e of p and q.
                    when (converterEntry.kind) {
                        0 -> bundle.putBoolean(key, value as Boolean)
                        1 -> bundle.putInt(key, value as Int)
                        2 -> bundle.putLong(key, value as Long)
                        3 -> bundle.putDouble(key, value as Double)
                        4 -> bundle.putString(key, value as String)
                        // A String array is in the table but is rejected here with an exception.
                        5 -> throw IllegalArgumentException("Unexpected type from JSON")
                        else -> {
                            // Only string elements are accepted. The first element of any other
                            // type throws, and an empty array is stored as an empty list.
                            val array = value as JSONArray
                            val list = ArrayList<String>()
                            if (array.length() == 0) {
                                bundle.putStringArrayList(key, list)
                            } else {
                                val length = array.length()
                                if (length > 0) {
                                    var index = 0
                                    do {
                                        val nextIndex = index + 1
                                        val element = array[index]
                                        if (element is String) {
                                            list.add(element)
                                            if (nextIndex >= length) {
                                                break
                                            } else {
                                                index = nextIndex
                                            }
                                        } else {
                                            val message =
                                                "Unexpected type in an array: ${element.javaClass}"
                                            throw IllegalArgumentException(message)
                                        }
                                    } while (true)
                                }
                                bundle.putStringArrayList(key, list)
                            }
                        }
                    }
                } else {
                    val cls = value.javaClass
                    throw IllegalArgumentException("Unsupported type: $cls")
                }
            }
        }
        return bundle
    }
}
