package unnamed

import org.json.JSONArray
import org.json.JSONObject

/** Each object entry of [json] mapped with its key, in key order (AboutLibraries' forEachObject). */
fun <T> parseObjectEntries(json: JSONObject, transform: (JSONObject, String) -> T): List<T> =
    json.keys().asSequence().map { transform(json.getJSONObject(it), it) }.toList()

/** Each object of [array] mapped, in order (AboutLibraries' forEachObject). */
fun <T> parseArrayEntries(array: JSONArray, transform: (JSONObject) -> T): List<T> =
    (0 until array.length()).map { transform(array.getJSONObject(it)) }
