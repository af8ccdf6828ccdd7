package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/** Smoke check of the backend stand-in: sign up, activate, sign in and read user/me over HTTP. */
class BackendServerTest {
    private fun call(method: String, url: String, body: String? = null, type: String = "application/json", token: String? = null): Pair<Int, String> {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) { c.doOutput = true; c.setRequestProperty("Content-Type", type); c.outputStream.use { it.write(body.toByteArray()) } }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream)?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
        return c.responseCode to text
    }

    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    @Test
    fun signsUpActivatesSignsInAndReadsMe() {
        val server = BackendServer.start(18089)
        try {
            val base = "http://127.0.0.1:18089/api/"
            val data = """{"firstName":"Ada","lastName":"King","email":"ada@example.com","password":"secret1","acceptsNewsletter":false,"platform":"android","language":"en"}"""
            val multipart = "--b0\r\nContent-Disposition: form-data; name=\"data\"\r\nContent-Type: application/json\r\n\r\n$data\r\n--b0--\r\n"
            assertEquals(200, call("POST", base + "auth/sign-up", multipart, "multipart/form-data; boundary=b0").first)
            val login = """{"email":"ada@example.com","password":"secret1"}"""
            assertEquals(403, call("POST", base + "auth/sign-in", login).first)
            assertEquals(200, call("GET", server.mails.last().link!!).first)
            val token = json(call("POST", base + "auth/sign-in", login).second)["token"].asString
            assertEquals("Ada", json(call("GET", base + "user/me", token = token).second)["firstName"].asString)
            assertEquals(401, call("GET", base + "user/me").first)
        } finally {
            server.stop()
        }
    }
}
