/*
 * Serializes any value to JSON with a Gson TypeAdapter and wraps the bytes as an OkHttp
 * RequestBody for Retrofit. convert writes through a Gson-configured JsonWriter into an in-memory
 * Okio buffer as UTF-8, then copies the buffer into a body tagged with the companion's JSON media
 * type.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

class GsonBodyConverter(
    @JvmField val gson: Gson,
    @JvmField val adapter: TypeAdapter<Any?>
) : Converter<Any?, RequestBody> {

    override fun convert(value: Any?): RequestBody {
        val obj = Buffer()
        val writer = OutputStreamWriter(obj.outputStream(), UTF8)
        val jsonWriter: JsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the characters held by the OutputStreamWriter into the buffer, so it
        // must come before the bytes are read.
        jsonWriter.close()
        val content = obj.readByteString(obj.size)
        return content.toRequestBody(MEDIA_TYPE)
    }

    companion object {
        @JvmField
        val MEDIA_TYPE: MediaType

        @JvmField
        val UTF8: Charset

        init {
            MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
            UTF8 = Charset.forName("UTF-8")
        }
    }
}
