package unnamed

/**
 * An error worth a non-fatal crash report (ModuleInitializer kind 1 records only these).
 */
open class ReportableException(message: String?) : Exception(message)
