// Stand-in for the app's backend server (the real one can't be had): a small in-memory HTTP server
// on 127.0.0.1 for every path of unnamed/ApiService, taking and giving the JSON shapes of the models
// in com.elvera.ioniq.model. Paths are matched at the end of the request path, so any base URL
// prefix works (http://127.0.0.1:8089/ or .../api/). A signed-in user is named by the token from
// sign-in, sign-up or social login in the "Authorization" header, with or without "Bearer ".
// Mails (activation, password reset) are kept in `mails` and printed instead of being sent.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import kotlin.math.abs
import kotlin.math.max

class Fail(val code: Int, message: String) : Exception(message)
class Reply(val code: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json; charset=utf-8")

class Req(val ex: HttpExchange, val base: String, val params: List<String>) {
    val body: ByteArray = ex.requestBody.readBytes()
    val query: Map<String, String> = (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }
    val token: String? = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()

    fun json(): JsonObject = parse(body.toString(Charsets.UTF_8))
    fun q(name: String): String = query[name] ?: throw Fail(400, "query parameter $name is missing")
    fun qd(name: String): Double = q(name).toDoubleOrNull() ?: throw Fail(400, "query parameter $name is not a number")
    fun url(path: String) = if (path.isEmpty() || path.startsWith("http")) path else base + path

    /** Parts of a multipart/form-data body by name: (file name or null, bytes). */
    fun parts(): Map<String, Pair<String?, ByteArray>> {
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (!type.startsWith("multipart/")) return mapOf("data" to (null to body))
        val boundary = "--" + type.substringAfter("boundary=").substringBefore(";").trim('"')
        return body.toString(Charsets.ISO_8859_1).split(boundary).drop(1).filter { !it.startsWith("--") }.associate { raw ->
            val head = raw.substringBefore("\r\n\r\n"); val content = raw.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: ""
            name to (Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) to content.toByteArray(Charsets.ISO_8859_1))
        }
    }

    companion object {
        fun parse(text: String): JsonObject = try { JsonParser.parseString(text).asJsonObject } catch (e: Exception) { throw Fail(400, "body is not a JSON object") }
    }
}

class BackendServer private constructor(val port: Int) {
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    val store = Store()
    val mails get() = store.mails
    /** The server's clock (epoch milliseconds); weather, UV and SPF answers are computed for it. */
    var clock: () -> Long = { System.currentTimeMillis() }

    private class Route(val method: String, pattern: String, val handle: (Req) -> Reply) {
        val regex = Regex("^(.*?/)" + pattern.replace(Regex("\\{\\w+\\}"), "([^/]+)") + "$")
    }

    private val routes = listOf(
        Route("GET", "splash") { ok(mapOf("activeSplashImages" to store.splash.map(it::url))) },
        Route("POST", "auth/sign-in", ::signIn),
        Route("GET", "auth/forgot-password", ::forgotPassword),
        Route("POST", "auth/sign-up", ::signUp),
        Route("PUT", "auth/resend-activation-mail", ::resendActivation),
        Route("GET", "auth/activate/{code}", ::activate),
        Route("PUT", "auth/change-password", ::changePassword),
        Route("DELETE", "user/me/delete") { store.deleteUser(user(it)); none() },
        Route("GET", "user/me") { ok(userOut(user(it), it)) },
        Route("PUT", "user/me", ::updateUser),
        Route("PUT", "user/acceptTermsAndPolicy", ::acceptTerms),
        Route("PUT", "user/data", ::userData),
        Route("PUT", "user/personal-dashboard", ::dashboard),
        Route("GET", "news/category/{id}", ::newsByCategory),
        Route("GET", "news/{id}") { ok(newsOut(news(it.params[0]), it)) },
        Route("DELETE", "news/comments/{newsId}/{commentId}", ::deleteComment),
        Route("PUT", "news/comments/{id}", ::postComment),
        Route("GET", "location/forecast") { ok(sun(it.qd("latitude"), it.qd("longitude")).forecast(placeName(it.qd("latitude"), it.qd("longitude")), skin(it), clock())) },
        Route("GET", "location/calculate") { ok(sun(it.qd("latitude"), it.qd("longitude")).calculation(skin(it), clock())) },
        Route("PUT", "location/new", ::addLocation),
        Route("POST", "notifications", ::registerToken),
        Route("DELETE", "notifications") { store.deviceTokens.remove(str(it.json(), "deviceToken")); none() },
        Route("POST", "social/google") { social(it, "google") },
        Route("POST", "social/facebook") { social(it, "facebook") },
        Route("POST", "social/socialLogin", ::socialExists),
        Route("GET", "firmwareupdate/mobile/get-active-update") { ok(store.firmware.copy(fileUrl = it.url(store.firmware.fileUrl))) },
        Route("GET", "faq") { ok(mapOf("totalCount" to store.faq.size, "allFAQs" to store.faq)) },
        Route("GET", "files/{kind}/{name}") { r ->
            val f = store.files["${r.params[0]}/${r.params[1]}"] ?: throw Fail(404, "no such file")
            Reply(200, f.bytes, f.type)
        }
    )

    init {
        http.createContext("/") { ex -> try { serve(ex) } finally { ex.close() } }
    }

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path
        val reply = try {
            val matching = routes.mapNotNull { r -> r.regex.find(path)?.let { r to it } }
            val (route, m) = matching.firstOrNull { it.first.method == ex.requestMethod }
                ?: throw Fail(if (matching.isEmpty()) 404 else 405, "no route for ${ex.requestMethod} $path")
            val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
            val req = Req(ex, "http://$host" + m.groupValues[1], m.groupValues.drop(2).map { URLDecoder.decode(it, "UTF-8") })
            // Each handler runs while holding the store's lock, so requests that arrive together
            // are answered one after another, and each one sees the store as the previous one left
            // it.
            synchronized(store) { route.handle(req) }
        } catch (e: Fail) {
            error(e.code, e.message ?: "")
        } catch (e: Exception) {
            // Fields of the wrong JSON type or unparsable numbers are the client's fault.
            if (e is IllegalStateException || e is UnsupportedOperationException || e is IllegalArgumentException) error(400, e.toString()) else
            error(500, e.toString())
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        if (reply.code == 204) ex.sendResponseHeaders(204, -1)
        else { ex.sendResponseHeaders(reply.code, reply.body.size.toLong()); ex.responseBody.write(reply.body) }
    }

    private fun ok(body: Any) = Reply(200, gson.toJson(body).toByteArray())
    private fun none() = Reply(204)
    private fun error(code: Int, message: String) = Reply(code, gson.toJson(mapOf("statusCode" to code, "message" to message)).toByteArray())
    private fun str(o: JsonObject, name: String): String = o.get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: throw Fail(400, "$name is missing")
    private fun opt(o: JsonObject, name: String): JsonElement? = o.get(name)?.takeIf { !it.isJsonNull }

    private fun user(r: Req): User = r.token?.let { store.tokens[it] }?.let { store.users[it] } ?: throw Fail(401, "not signed in")
    private fun userOrNull(r: Req): User? = r.token?.let { store.tokens[it] }?.let { store.users[it] }
    private fun userOut(u: User, r: Req) = UserOut(u.firstName, u.lastName, r.url(u.profileImage), u.social != null, u.id, u.userData, u.acceptsTerms, u.acceptsPolicy)
    private fun authOut(u: User, r: Req, existing: Boolean) = AuthOut(store.issueToken(u), u.firstName, u.lastName, existing,
        r.url(u.profileImage), u.id, u.social != null, u.acceptsTerms, u.userData, u.acceptsPolicy)
    private fun sun(lat: Double, lon: Double): SunModel {
        if (lat !in -90.0..90.0 || lon !in -180.0..180.0) throw Fail(400, "coordinates out of range")
        return SunModel(lat, lon)
    }
    private fun skin(r: Req) = r.q("skinType").toIntOrNull()?.takeIf { it in 1..6 } ?: throw Fail(400, "skinType must be 1 to 6")

    /** Name of the nearest place added through location/new within about 30 km, else the coordinates. */
    private fun placeName(lat: Double, lon: Double): String = store.places
        .filter { abs(it["latitude"].asDouble - lat) < 0.3 && abs(it["longitude"].asDouble - lon) < 0.3 }
        .minByOrNull { abs(it["latitude"].asDouble - lat) + abs(it["longitude"].asDouble - lon) }
        ?.get("cityName")?.asString ?: String.format(java.util.Locale.ROOT, "%.2f, %.2f", lat, lon)

    private fun signUp(r: Req): Reply {
        val data = Req.parse(r.parts()["data"]?.second?.toString(Charsets.UTF_8) ?: throw Fail(400, "data part is missing"))
        val email = str(data, "email").trim(); val password = str(data, "password")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw Fail(400, "invalid email")
        if (password.length < 6) throw Fail(400, "password too short")
        if (store.byEmail(email) != null) throw Fail(409, "user already exists")
        val u = User(store.newId("user"), email, null).apply {
            passwordHash = store.hash(password); firstName = str(data, "firstName"); lastName = str(data, "lastName")
            acceptsNewsletter = opt(data, "acceptsNewsletter")?.asBoolean ?: false
            platform = opt(data, "platform")?.asString ?: ""; language = opt(data, "language")?.asString ?: "en"
        }
        store.users[u.id] = u
        store.sendActivation(u, r.base)
        return ok(authOut(u, r, false))
    }

    private fun signIn(r: Req): Reply {
        val body = r.json()
        val u = store.byEmail(str(body, "email"))
        if (u == null || u.passwordHash != store.hash(str(body, "password"))) throw Fail(400, "wrong email or password")
        if (!u.activated) throw Fail(403, "user not activated")
        return ok(authOut(u, r, true))
    }

    private fun activate(r: Req): Reply {
        val u = store.activationCodes.remove(r.params[0])?.let { store.users[it] } ?: throw Fail(404, "unknown or used activation link")
        u.activated = true
        // The activation link always answers with this fixed English page, and the stored language
        // is not used. Activation mails are likewise only recorded with the user's language, and
        // their text is fixed English.
        return Reply(200, "<html><body><h1>Your IONIQ account is activated.</h1></body></html>".toByteArray(), "text/html; charset=utf-8")
    }

    private fun resendActivation(r: Req): Reply {
        val body = r.json()
        val u = store.byEmail(str(body, "email")) ?: throw Fail(404, "unknown email")
        if (u.activated) throw Fail(400, "user already activated")
        opt(body, "language")?.let { u.language = it.asString }
        store.sendActivation(u, r.base)
        return none()
    }

    /**
     * Sets a new random password and mails it. The app sends passwords Base64 encoded (URL-safe,
     * as BaseViewModel.encodeBase64), so the mailed password is kept as the app will send it.
     */
    private fun forgotPassword(r: Req): Reply {
        val u = store.byEmail(r.q("email")) ?: throw Fail(404, "unknown email")
        u.language = r.query["language"] ?: u.language
        val password = UUID.randomUUID().toString().substring(0, 10)
        // The stored hash is of the URL-safe Base64 form, so signing in with the mailed plain text
        // through the JSON sign-in call fails. Only the encoded form matches. For example, a
        // mailed "abc1234567" must be sent as its Base64 encoding.
        u.passwordHash = store.hash(java.util.Base64.getUrlEncoder().encodeToString(password.toByteArray(Charsets.UTF_8)))
        store.mail(u, "Your new IONIQ password", "Your new password is $password", null)
        return none()
    }

    private fun changePassword(r: Req): Reply {
        val u = user(r); val body = r.json()
        if (u.passwordHash == null || u.passwordHash != store.hash(str(body, "oldPassword"))) throw Fail(400, "old password is wrong")
        val new = str(body, "newPassword")
        if (new.length < 6) throw Fail(400, "password too short")
        u.passwordHash = store.hash(new)
        return none()
    }

    private fun social(r: Req, provider: String): Reply {
        val body = r.json(); val token = str(body, "token")
        val existing = store.users.values.firstOrNull { it.social == "$provider:$token" }
        // The app creates a social account only after both boxes are ticked: a new one has accepted the terms and policy.
        val u = existing ?: User(store.newId("user"), "", "$provider:$token").also { it.acceptsTerms = true; it.acceptsPolicy = true; store.users[it.id] = it }
        u.acceptsNewsletter = opt(body, "acceptsNewsletter")?.asBoolean ?: u.acceptsNewsletter
        opt(body, "language")?.let { u.language = it.asString }
        return ok(authOut(u, r, existing != null))
    }

    private fun socialExists(r: Req): Reply {
        val body = r.json(); val key = str(body, "platform").lowercase() + ":" + str(body, "token")
        val u = store.users.values.firstOrNull { it.social == key } ?: throw Fail(433, "no user for this social login")
        return ok(authOut(u, r, true))
    }

    private fun updateUser(r: Req): Reply {
        val u = user(r); val parts = r.parts()
        parts["data"]?.let { (_, bytes) ->
            val data = Req.parse(bytes.toString(Charsets.UTF_8))
            opt(data, "firstName")?.let { u.firstName = it.asString }
            opt(data, "lastName")?.let { u.lastName = it.asString }
        }
        parts.entries.firstOrNull { it.key != "data" && it.value.second.isNotEmpty() }?.let { (_, part) ->
            val ext = part.first?.substringAfterLast('.', "jpg")?.lowercase() ?: "jpg"
            val name = "${u.id}-${UUID.randomUUID().toString().substring(0, 6)}.$ext"
            store.files["profile/$name"] = StoredFile(if (ext == "png") "image/png" else "image/jpeg", part.second)
            u.profileImage = "files/profile/$name"
        }
        return ok(userOut(u, r))
    }

    /** Records the acceptances sent; one already given stays, as a one-document screen sends the other box unchecked. */
    private fun acceptTerms(r: Req): Reply {
        val u = user(r); val body = r.json()
        opt(body, "acceptsTerms")?.let { u.acceptsTerms = u.acceptsTerms || it.asBoolean }
        opt(body, "acceptsPolicy")?.let { u.acceptsPolicy = u.acceptsPolicy || it.asBoolean }
        return none()
    }

    private fun userData(r: Req): Reply {
        val u = user(r)
        u.userData = opt(r.json(), "userData")?.takeIf { it.isJsonObject }?.asJsonObject ?: throw Fail(400, "userData is missing")
        return none()
    }

    private fun registerToken(r: Req): Reply {
        val body = r.json()
        val entry = JsonObject().apply {
            addProperty("deviceId", str(body, "deviceId")); addProperty("deviceToken", str(body, "deviceToken"))
            addProperty("timezone", opt(body, "timezone")?.asString ?: "UTC"); addProperty("userId", userOrNull(r)?.id)
        }
        store.deviceTokens[entry["deviceToken"].asString] = entry
        return none()
    }

    private fun addLocation(r: Req): Reply {
        val body = r.json()
        val lat = opt(body, "latitude")?.asDouble ?: throw Fail(400, "latitude is missing")
        val lon = opt(body, "longitude")?.asDouble ?: throw Fail(400, "longitude is missing")
        val model = sun(lat, lon)
        val name = opt(body, "cityName")?.asString?.takeIf { it.isNotBlank() } ?: placeName(lat, lon)
        val place = JsonObject().apply { addProperty("latitude", lat); addProperty("longitude", lon); addProperty("cityName", name) }
        store.places.removeIf { it["cityName"].asString == name }
        store.places += place
        userOrNull(r)?.location = place
        return ok(model.weather(name, clock()))
    }

    private fun categoryOut(c: Category, r: Req) = CategoryOut(c.id, r.url("files/categories/${c.id}.png"), c.id + "-cover",
        r.url("files/categories/${c.id}-small.png"), c.id + "-small", c.title, c.createdAt)
    private fun commentOut(c: Comment, r: Req) = CommentOut(c.id, c.author.copy(profileImage = r.url(c.author.profileImage)), c.text, c.createdAt)
    private fun newsOut(n: News, r: Req) = NewsOut(n.id, n.title, n.subtitle, n.text, r.url("files/news/${n.id}.png"), n.category.title,
        n.createdAt, categoryOut(n.category, r), n.author.copy(profileImage = r.url(n.author.profileImage)), n.comments.map { commentOut(it, r) })
    private fun news(id: String) = store.news.firstOrNull { it.id == id } ?: throw Fail(404, "no news item $id")
    private fun newest() = store.news.sortedByDescending { it.createdAt }

    /** Page numbers start at 1; a page past the end is empty. */
    private fun newsByCategory(r: Req): Reply {
        val id = r.params[0]
        if (store.categories.none { it.id == id }) throw Fail(404, "no category $id")
        val page = max(1, r.query["page"]?.toIntOrNull() ?: 1); val take = max(1, r.query["take"]?.toIntOrNull() ?: 10)
        val all = newest().filter { it.category.id == id }
        return ok(NewsPageOut(all.size, all.drop((page - 1) * take).take(take).map { newsOut(it, r) },
            PaginationOut(all.size, (all.size + take - 1) / take)))
    }

    private fun postComment(r: Req): Reply {
        val u = user(r); val n = news(r.params[0])
        val text = str(r.json(), "text").trim()
        if (text.isEmpty()) throw Fail(400, "comment is empty")
        val name = listOf(u.firstName, u.lastName).filter { it.isNotBlank() }.joinToString(" ")
        n.comments += Comment(store.newId("comment"), u.id, AuthorOut(u.id, name, u.profileImage), text, clock())
        return ok(CommentsOut(n.comments.map { commentOut(it, r) }))
    }

    private fun deleteComment(r: Req): Reply {
        val u = user(r); val n = news(r.params[0])
        val c = n.comments.firstOrNull { it.id == r.params[1] } ?: throw Fail(404, "no comment ${r.params[1]}")
        if (c.userId != u.id) throw Fail(403, "not your comment")
        n.comments.remove(c)
        return ok(CommentsOut(n.comments.map { commentOut(it, r) }))
    }

    /** Latitude and longitude 0 are what the app sends before a place is chosen: no weather then. */
    private fun dashboard(r: Req): Reply {
        val u = user(r); val body = r.json()
        val lat = opt(body, "latitude")?.asDouble ?: throw Fail(400, "latitude is missing")
        val lon = opt(body, "longitude")?.asDouble ?: throw Fail(400, "longitude is missing")
        val skin = opt(body, "skinType")?.asString?.toIntOrNull() ?: u.userData?.get("skinType")?.asInt ?: 2
        val take = max(1, r.query["take"]?.toIntOrNull() ?: 5)
        val all = newest()
        val latest = all.take(take).map { DashboardNewsOut(it.id, it.title, it.subtitle, it.category.title, r.url("files/news/${it.id}.png"), it.createdAt) }
        return ok(DashboardOut(DashboardNewsResponseOut(latest, PaginationOut(all.size, (all.size + take - 1) / take)),
            userOut(u, r), if (lat == 0.0 && lon == 0.0) null else sun(lat, lon).dashboard(skin.coerceIn(1, 6), clock())))
    }

    fun stop() = synchronized(running) {
        if (running[port] === this) running.remove(port)
        http.stop(0)
    }

    companion object {
        private val running = HashMap<Int, BackendServer>()

        /** Starts the server on 127.0.0.1:[port], or returns the one already running there. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 8089): BackendServer = synchronized(running) {
            // This process keeps only one server per port. A second start on the same port returns
            // the running instance and its store, and the seeded data is not rebuilt.
            running.getOrPut(port) { BackendServer(port).also { it.http.start() } }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toIntOrNull() ?: 8089)
            println("[backend] stand-in backend listening on http://127.0.0.1:${server.port}/")
            Thread.currentThread().join()
        }
    }
}
