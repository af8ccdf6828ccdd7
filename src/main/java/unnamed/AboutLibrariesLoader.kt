/*
 * Turns a JSON string of library metadata into a LibraryData. The string comes from the
 * one-argument constructor, and the no-argument constructor leaves it null. parseLibraries reads
 * the "licenses" object first, indexes the licenses by key, hands that map to the parser of the
 * "libraries" array, and returns the libraries sorted by lowercase name with the licenses as a
 * set. A parse failure is logged and gives empty results, while a missing string throws.
 */
package unnamed

import android.util.Log
import com.mikepenz.aboutlibraries.entity.Library
import org.json.JSONObject

class AboutLibrariesLoader : JsonDataSource {
    /**
     * Null when the no-argument constructor is used, which makes parseLibraries throw.
     */
    internal var jsonData: String? = null

    constructor(query: String) {
        jsonData = query
    }

    constructor()

    override fun getJsonData(): String? {
        return jsonData
    }

    fun parseLibraries(): LibraryData {
        // The null check sits outside the try, so this exception reaches the caller instead of
        // being logged.
        val data: String = jsonData
            ?: throw IllegalStateException("Please provide the required library data via the available APIs.\nDepending on the platform this can be done for example via `LibsBuilder().withJson()`.\nFor Android there exists an `LibsBuilder.withContext()`, automatically loading the `aboutlibraries.json` file from the `raw` resources folder.\nWhen using compose or other parent modules, please check their corresponding APIs.")
        try {
            val jsonLibsContainer = JSONObject(data)

            val licenses = parseObjectEntries(jsonLibsContainer.getJSONObject("licenses"), ReflectDefinition(0))

            // With duplicate license keys, associateBy keeps the last entry.
            val licenseMap = licenses.associateBy { (it as LicenseEntry).licenseKey }

            // Licenses are parsed first because the library parser is handed this map.
            val libs = parseArrayEntries(jsonLibsContainer.getJSONArray("libraries"), DispatchLambda(licenseMap, 0))
            ParsedData(libs, licenses)
        } catch (e: Throwable) {
            Log.e("AboutLibraries", "Failed to parse the meta data *.json file: $e")
            ParsedData(emptyList<Any?>(), emptyList<Any?>())
        }.let { result ->
            return LibraryData(
                result.libraries.sortedWith(compareBy { (it as Library).libraryName.lowercase() }),
                result.licenses.toSet()
            )
        }
    }

    /**
     * Does nothing.
     */
    override fun configure(config: DataSourceConfig) {
    }
}
