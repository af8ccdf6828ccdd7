/*
 * Three separate outcome callbacks; an implementer must handle abort, success and failure each.
 */
package unnamed

/**
 * Told how a firmware installation shown by [FirmwareUpdateProgressDialog] ended.
 */
interface DfuListener {
    fun onFirmwareUpdateAborted()
    fun onFirmwareUpdateCompleted()
    fun onFirmwareUpdateFailed()
}
