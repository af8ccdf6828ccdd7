// Stand-in for the app's backend server (the real one can't be had): its in-memory state (users,
// tokens, activation and reset mails, notification tokens, locations, news with their comments,
// FAQ, splash images, firmware) and the answer shapes of the models in com.elvera.ioniq.model.
package backend

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.awt.Color
import java.awt.GradientPaint
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.UUID
import javax.imageio.ImageIO

data class UserOut(
    val firstName: String, val lastName: String, val profileImage: String, val socialLogin: Boolean,
    @SerializedName("_id") val id: String, val userData: JsonObject?, val acceptsTerms: Boolean, val acceptsPolicy: Boolean
)
data class AuthOut(
    val token: String, val firstName: String, val lastName: String, val existingUser: Boolean, val profileImage: String,
    val userId: String, val socialLogin: Boolean, val acceptsTerms: Boolean, val userData: JsonObject?, val acceptsPolicy: Boolean
)
data class CategoryOut(
    @SerializedName("_id") val id: String, val coverImage: String, val coverImageId: String, val smallImage: String,
    val smallImageId: String, val title: String, val createdAt: Long
)
data class AuthorOut(@SerializedName("_id") val id: String, val fullName: String, val profileImage: String)
data class CommentOut(@SerializedName("_id") val id: String, val author: AuthorOut, val text: String, val createdAt: Long)
data class CommentsOut(val comments: List<CommentOut>)
data class NewsOut(
    @SerializedName("_id") val id: String, val title: String, val subtitle: String, val text: String, val image: String,
    val tag: String, val createdAt: Long, val category: CategoryOut, val author: AuthorOut, val comments: List<CommentOut>
)
data class PaginationOut(val totalItems: Int, val lastPageNumber: Int)
data class NewsPageOut(val totalCount: Int, val allNews: List<NewsOut>, val paginationData: PaginationOut)
data class DashboardNewsOut(@SerializedName("_id") val id: String, val title: String, val text: String, val tag: String, val image: String, val createdAt: Long)
data class DashboardOut(val news: DashboardNewsResponseOut, val user: UserOut, val weather: DashboardWeatherOut?)
data class DashboardNewsResponseOut(val latestNews: List<DashboardNewsOut>, val paginationData: PaginationOut)
data class FaqQuestionOut(@SerializedName("_id") val id: String, val question: Map<String, String>, val answer: Map<String, String>)
data class FaqItemOut(@SerializedName("_id") val id: String, val createdAt: Long, val name: Map<String, String>, val questions: List<FaqQuestionOut>)
data class FaqOut(val totalCount: Int, val allFAQs: List<FaqItemOut>)
data class FirmwareOut(
    val releaseNotes: String, val fileSize: Float, val updateName: String, val firmwareVersion: Float, val fileUrl: String,
    val isCurrentUpdate: Boolean, val createdAt: Long, val criticalUpdate: Boolean
)
data class Mail(val to: String, val language: String, val subject: String, val text: String, val link: String?)

class User(val id: String, var email: String, val social: String?) {
    var passwordHash: String? = null
    var firstName = ""; var lastName = ""; var profileImage = ""
    var activated = social != null
    var acceptsTerms = false; var acceptsPolicy = false; var acceptsNewsletter = false
    var language = "en"; var platform = ""
    var userData: JsonObject? = null
    var location: JsonObject? = null
}

class Category(val id: String, val title: String, val createdAt: Long)
class Comment(val id: String, val userId: String, val author: AuthorOut, val text: String, val createdAt: Long)
class News(val id: String, val category: Category, val title: String, val subtitle: String, val text: String, val createdAt: Long, val author: AuthorOut) {
    val comments = mutableListOf<Comment>()
}
class StoredFile(val type: String, val bytes: ByteArray)

class Store(val startedAt: Long = System.currentTimeMillis()) {
    val users = LinkedHashMap<String, User>()
    val tokens = HashMap<String, String>()
    val activationCodes = HashMap<String, String>()
    val deviceTokens = LinkedHashMap<String, JsonObject>()
    val places = mutableListOf<JsonObject>()
    val mails = mutableListOf<Mail>()
    val files = HashMap<String, StoredFile>()
    val categories = mutableListOf<Category>()
    val news = mutableListOf<News>()
    val splash = mutableListOf<String>()
    val faq = mutableListOf<FaqItemOut>()
    var firmware: FirmwareOut

    init {
        val day = 86400000L
        val editor = AuthorOut("author-1", "IONIQ Editorial Team", image("authors", "author-1"))
        listOf("Sun Care", "Skin Knowledge", "Travel").forEachIndexed { i, t ->
            val c = Category("category-${i + 1}", t, startedAt - (30 - i) * day)
            image("categories", c.id); image("categories", c.id + "-small"); categories += c
        }
        listOf(
            Triple(0, "How UV light affects your skin", "UVB burns, UVA ages: both reach you even on cloudy days."),
            Triple(0, "Choosing the right SPF", "The factor tells how much longer you can stay in the sun than without protection."),
            Triple(1, "Know your skin type", "The Fitzpatrick scale sorts skin by how it reacts to the sun."),
            Triple(1, "Hydration after sun exposure", "Sun and wind dry the skin; give it water and lipids in the evening."),
            Triple(2, "Sun protection at altitude", "UV rises by about ten percent for every thousand metres."),
            Triple(2, "Beach days near the equator", "The sun stands high all year; the UV index often passes 10 at noon.")
        ).forEachIndexed { i, (c, title, sub) ->
            val n = News("news-${i + 1}", categories[c], title, sub, "<p>$sub</p><p>${title}: read on in the IONIQ app.</p>", startedAt - (6 - i) * day, editor)
            image("news", n.id); news += n
        }
        (1..3).forEach { splash += image("splash", "splash-$it") }
        fun l(en: String, de: String) = mapOf("en" to en, "de" to de)
        faq += FaqItemOut("faq-1", startedAt - 10 * day, l("Sprayer", "Sprühgerät"), listOf(
            FaqQuestionOut("faq-1-1", l("How do I pair the sprayer?", "Wie koppele ich das Sprühgerät?"),
                l("Switch it on and open Settings > Devices in the app.", "Einschalten und in der App Einstellungen > Geräte öffnen.")),
            FaqQuestionOut("faq-1-2", l("How do I change the cartridge?", "Wie wechsle ich die Kartusche?"),
                l("Twist the old cartridge out and click the new one in.", "Alte Kartusche herausdrehen, neue einrasten."))))
        faq += FaqItemOut("faq-2", startedAt - 9 * day, l("Sun protection", "Sonnenschutz"), listOf(
            FaqQuestionOut("faq-2-1", l("How is my SPF calculated?", "Wie wird mein LSF berechnet?"),
                l("From the UV index at your location over the day and your skin type.", "Aus dem UV-Index an Ihrem Ort über den Tag und Ihrem Hauttyp."))))
        // The firmware file is fixed content: a repeating byte pattern behind a short text header,
        // 49152 bytes long. fileSize therefore always reads 48.0, and firmwareVersion is always
        // 1.5.
        val fw = ByteArray(48 * 1024) { (it * 31 + 7).toByte() }
        "IONIQ-FW 1.5\n".toByteArray().copyInto(fw)
        files["firmware/ioniq-1.5.bin"] = StoredFile("application/octet-stream", fw)
        firmware = FirmwareOut("Better battery life and faster pairing.", fw.size / 1024f, "IONIQ 1.5", 1.5f,
            "files/firmware/ioniq-1.5.bin", true, startedAt - 2 * day, false)
    }

    /** Generates a gradient PNG for the path files/<kind>/<name>.png and returns that path. */
    private fun image(kind: String, name: String): String {
        // Each seeded picture is a generated 96×64 gradient. Its hue follows the name's String
        // hash, so the same name gives the same colours in every run.
        val hue = (name.hashCode() and 0xffff) / 65535f
        val img = BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            paint = GradientPaint(0f, 0f, Color.getHSBColor(hue, 0.6f, 0.95f), 96f, 64f, Color.getHSBColor(hue + 0.1f, 0.8f, 0.6f))
            fillRect(0, 0, 96, 64); dispose()
        }
        val out = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }
        files["$kind/$name.png"] = StoredFile("image/png", out.toByteArray())
        return "files/$kind/$name.png"
    }

    fun hash(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
    fun newId(prefix: String) = prefix + "-" + UUID.randomUUID().toString().substring(0, 8)
    fun issueToken(user: User): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.id }
    fun byEmail(email: String) = users.values.firstOrNull { it.social == null && it.email.equals(email.trim(), true) }

    fun mail(user: User, subject: String, text: String, link: String?) {
        mails += Mail(user.email, user.language, subject, text, link)
        println("[backend] mail to ${user.email}: $subject. $text ${link ?: ""}")
    }

    fun sendActivation(user: User, base: String) {
        activationCodes.values.removeIf { it == user.id }
        val code = UUID.randomUUID().toString()
        activationCodes[code] = user.id
        mail(user, "Activate your IONIQ account", "Open the link to activate your account.", base + "auth/activate/" + code)
    }

    fun deleteUser(user: User) {
        users.remove(user.id)
        tokens.values.removeIf { it == user.id }
        activationCodes.values.removeIf { it == user.id }
        deviceTokens.values.removeIf { it.get("userId")?.asString == user.id }
    }
}
