package unnamed

import org.json.JSONObject

/** Builds a [LicenseEntry] from its object in the "licenses" of aboutlibraries.json and its key (kind 0). */
class ReflectDefinition(val kind: Int) : (JSONObject, String) -> Any? {
    // Only "name" is required; the other fields fall back to an empty string.
    override fun invoke(json: JSONObject, key: String): Any? = LicenseEntry(
        json.getString("name"),
        json.optString("url"),
        json.optString("year"),
        json.optString("spdxId"),
        json.optString("content"),
        key
    )
}
