/*
 * Wraps one of three payload sources as an OkHttp request body, chosen by kind: 0 is a File
 * streamed from disk, 1 is an in-memory ByteString, and any other value is a delegate RequestBody
 * whose length and bytes are forwarded while the content type comes from this wrapper.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString
import okio.source

class ContentBody : RequestBody {
    val kind: Int
    val contentType: MediaType?
    val source: Any

    constructor(contentType: MediaType?, source: Any, kind: Int) : super() {
        this.kind = kind
        this.contentType = contentType
        this.source = source
    }

    /**
     * Fixes kind at 2 so every call delegates to body, while contentType() reports the type given
     * here.
     */
    constructor(body: RequestBody, contentType: MediaType?) : super() {
        this.kind = 2
        this.source = body
        this.contentType = contentType
    }

    override fun contentLength(): Long {
        return when (kind) {
            0 -> (source as File).length()
            1 -> (source as ByteString).size.toLong()
            else -> (source as RequestBody).contentLength()
        }
    }

    override fun contentType(): MediaType? {
        return contentType
    }

    override fun writeTo(xh: BufferedSink) {
        when (kind) {
            0 -> {
                val file = source as File
                val fileSource = FileInputStream(file).source()
                // use closes the file source even when writeAll throws.
                fileSource.use { xh.writeAll(it) }
            }
            1 -> xh.write(source as ByteString)
            else -> (source as RequestBody).writeTo(xh)
        }
    }

}
