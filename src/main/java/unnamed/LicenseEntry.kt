package unnamed

/** One licence of the "licenses" object of aboutlibraries.json; libraries name it by [licenseKey]. */
class LicenseEntry(
    val name: String,
    val url: String,
    val year: String,
    val spdxId: String,
    val content: String,
    val licenseKey: String
)
