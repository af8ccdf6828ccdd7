package unnamed

import java.io.OutputStreamWriter
import java.nio.charset.Charset

class GsonBodyConverter(
    @JvmField val gson: com.google.gson.a,
    @JvmField val adapter: com.google.gson.b
) : BodyConverters {

    override fun convert(value: Any?): Any? {
        val obj = Buffer2()
        // The writer encodes into the in-memory buffer as UTF-8, which matches the charset
        // declared in the media type.
        val writer = OutputStreamWriter(BufferOutputStream(obj, 0), UTF8)
        val jsonWriter: JsonStreamWriter = gson.f(writer)
        adapter.c(jsonWriter, value)
        // The writer is closed before reading so that all buffered output reaches the buffer
        // first.
        jsonWriter.close()
        // The whole buffer, obj.size bytes, becomes the request body.
        val content = obj.readByteBlock(obj.size)
        return ByteBlockRequestBody(MEDIA_TYPE, content, 1)
    }

    companion object {
        @JvmField
        val MEDIA_TYPE: HttpMediaType

        @JvmField
        val UTF8: Charset

        init {
            HttpMediaType.PATTERN
            MEDIA_TYPE = MediaTypeParser.parse("application/json; charset=UTF-8")
            UTF8 = Charset.forName("UTF-8")
        }
    }
}
