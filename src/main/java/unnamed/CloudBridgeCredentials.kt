package unnamed

/**
 * Credentials for the Cloud Bridge.
 * */
internal data class CloudBridgeCredentials(
    val datasetID: String,
    val cloudBridgeURL: String,
    val accessKey: String
)
