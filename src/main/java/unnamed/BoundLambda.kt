/*
 * Runs a step chosen by kind on one value: kind 12 copies a response body into a file and returns
 * the File, and any other kind returns Unit.
 */
package unnamed

import com.elvera.ioniq.App
import okhttp3.ResponseBody
import java.io.File

/**
 * A step bound to [owner]; kind 12 (FirmwareUpdateFetcher) saves the downloaded firmware file as
 * ioniq_ota_dfu.zip in the app's files, where the DFU install reads it, and gives that file.
 */
class BoundLambda(
    val owner: Any,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            12 -> {
                val body = value as ResponseBody
                val file = File(App.instance.filesDir, "ioniq_ota_dfu.zip")
                // use closes both streams even if copying throws, and outputStream truncates an
                // existing file, so an earlier download is overwritten.
                body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                return file
            }
        }
        return Unit
    }
}
