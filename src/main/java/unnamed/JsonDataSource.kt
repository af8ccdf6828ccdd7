/*
 * Implementers return the JSON text, null when there is none, and accept a configuration.
 */
package unnamed

/** Where the about-libraries data comes from: the JSON text of aboutlibraries.json. */
interface JsonDataSource {
    fun getJsonData(): String?

    fun configure(config: DataSourceConfig)
}
