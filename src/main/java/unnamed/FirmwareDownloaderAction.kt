/*
 * A step of an RxJava chain whose behaviour is fixed by mode; every mode returns Unit. Modes 0 and
 * 1 cast the value to FirmwareUpdateResponse and fail on any other type.
 */
package unnamed

import android.util.Log
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse

/**
 * The side steps of [FirmwareDownloader]'s firmware request for a sprayer found in DFU mode:
 * mode 1 keeps the firmware file URL in the preferences (as the update check does), mode 0 then
 * downloads that file to ioniq_ota_dfu.zip on the request's io thread, mode 2 logs a failed request.
 */
class FirmwareDownloaderAction(
    val downloader: FirmwareDownloader,
    val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val response = value as FirmwareUpdateResponse
                // Blocking is fine here: this step runs on the io scheduler, before observeOn.
                val body = downloader.backend.service.fetchUrl(response.fileUrl).blockingGet()
                BoundLambda(downloader, 12).invoke(body)
            }
            1 -> {
                val response = value as FirmwareUpdateResponse
                val prefs = downloader.sharedPrefs as PreferencesHolder
                // apply writes asynchronously, so the URL is visible in memory at once but may
                // reach disk later.
                prefs.sharedPreferences.edit().putString("fw_update_file_url", response.fileUrl).apply()
            }
            else -> {
                // The cast allows null, so a missing error still logs the message.
                Log.e("FirmwareDownloader", "firmware update request failed", value as Throwable?)
            }
        }
        return Unit
    }
}
