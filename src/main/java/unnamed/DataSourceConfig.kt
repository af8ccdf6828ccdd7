package unnamed

/** Settings handed to a [JsonDataSource]; AboutLibrariesLoader takes none. */
class DataSourceConfig
