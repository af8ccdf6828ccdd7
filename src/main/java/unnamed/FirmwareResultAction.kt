/*
 * Final RxJava step of the firmware request: mode 0 starts the install, and any other mode is
 * treated as failure and only logged.
 */
package unnamed

import android.util.Log

/**
 * The end of [FirmwareDownloader]'s firmware request: mode 0 (success, the file is saved) starts
 * the DFU install on the sprayer at [address]; mode 1 (failure) only logs, nothing is installed.
 */
class FirmwareResultAction(
    val downloader: FirmwareDownloader,
    val address: String,
    val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        if (mode == 0) {
            // The success value is ignored; only the address chooses the sprayer.
            FirmwareDownloader.startDfu(address)
        } else {
            Log.e("FirmwareDownloader", "firmware download for $address failed", value as Throwable?)
        }
        return Unit
    }
}
