/*
 * Bundles many small interface implementations into one class, where the kind value picks the
 * behaviour of createLoader and getFlagValue and many overrides are constants or empty hooks. The
 * companion keeps five shared instances and helpers that gather lowercase strings from a view
 * hierarchy. Like collectTexts, these helpers return null or false while CrashReporter tracks
 * their owner, and they report thrown errors instead of passing them on. Other methods lazily set
 * up process-wide state: the SharedHelper, the SessionStore, the TimeSync offset and the
 * CipherSuiteEntry registry.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Locale
import org.json.JSONObject

/**
 * Kind 7 selects the PiLoader in createLoader, and kinds 24 to 28 select flags in getFlagValue;
 * every other kind takes the default branches.
 */
class FragmentSetup(val kind: Int) : BodyConverter,
    EmptyListFactory,
    LoaderFactory,
    ShouldSkipPolicy,
    TokenKeys,
    CodecProvider,
    PoolFactory,
    EventSink,
    ErrorHandler,
    FlagProvider,
    StartStop,
    LoggingSink {

    override fun createEmptyList()
            = mutableListOf<Any>()

    /**
     * Kind 7 wraps a new GenericLoader of kind 7 and leaves the factory unused; every other kind
     * asks the factory for a Uri-to-InputStream loader.
     */
    override fun createLoader(factory: RequestContext): Loader
            = when (kind) {
        7 -> PiLoader(GenericLoader<Uri, InputStream>(7), 0)
        else -> UriStreamLoader(factory.build(Uri::class.java, InputStream::class.java), 0)
    }

    override fun onStop() {
    }

    /**
     * A node with no state counts as not cleared, so it is skipped as well; only a node whose
     * state is cleared returns false.
     */
    override fun shouldSkip(node: NodeHost): Boolean
            = node.nodeState()?.isCleared != true

    override fun getTimeout(): Long
            = TimeoutConfig.defaultTimeout

    override fun sendEvent(node: NodeHost, position: Long, result: GraphEvent, isTouchEvent: Boolean, isInLayer: Boolean) {
        val chain = node.nodeChain
        val outerNode = chain.outerNode
        // The position is first mapped through the outer node, so the hit test runs in that node's
        // coordinates rather than the caller's.
        val parentPosition = outerNode.transformPosition(true, position)
        chain.outerNode.hitTest(StateStore.hitSource, parentPosition, result, true, isInLayer)
    }

    override fun getAccessTokenKey(): String
            = "refresh_access_token"

    override fun getRefreshTokenKey(): String
            = "ig_refresh_token"

    override fun getCodecCount(): Int
            = MediaCodecList.getCodecCount()

    override fun getNullResult(): Brush?
            = null

    override fun getCodecInfo(index: Int): MediaCodecInfo?
            = MediaCodecList.getCodecInfoAt(index)

    override fun onStart() {
    }

    override fun logCrashlyticsEvent(bundle: Bundle?) {
        // Writes one debug line, and only when the tag is loggable at debug level; the bundle's
        // contents are not logged.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", /* throwable= */null)
        }
    }

    override fun onEvent(event: Event) {
    }

    companion object {
        var sharedInstance: SharedHelper? = null
        /**
         * These five shared instances have kinds 0 to 4, which match no special branch, so they
         * get the default loader and flag.
         */
        val first = FragmentSetup(0)
        val second = FragmentSetup(1)
        val third = FragmentSetup(2)
        val fourth = FragmentSetup(3)
        val fifth = FragmentSetup(4)

        /**
         * Returns true once an indicator contains a key as a case-sensitive substring; for
         * example, indicators ["card number"] and keys ["number"] give true. Indicators are
         * skipped while first is tracked. An error inside one indicator's scan is reported against
         * first, and scanning moves on to the next indicator.
         */
        fun anyIndicatorMatches(indicators: ArrayList<String>, keys: ArrayList<String>): Boolean {
            if (CrashReporter.isTracked(FragmentSetup::class.java)) {
                return false
            }
            try {
                for (str in indicators) {
                    if (CrashReporter.isTracked(first)) {
                        continue
                    } else {
                        try {
                            for (str2 in keys) {
                                if (str.contains(str2, false)) {
                                    return true
                                }
                            }
                        } catch (th: Throwable) {
                            CrashReporter.reportError(th, first)
                        }
                    }
                }
                return false
            } catch (th2: Throwable) {
                CrashReporter.reportError(th2, FragmentSetup::class.java)
                return false
            }
        }

        /**
         * Unlike forJavaName, this always creates a new entry, replacing any earlier one stored
         * under the same name.
         */
        fun register(owner: FragmentSetup, javaName: String): CipherSuiteEntry {
            val cipherSuite = CipherSuiteEntry(javaName)
            CipherSuiteEntry.INSTANCES[javaName] = cipherSuite
            return cipherSuite
        }

        /**
         * Collects the texts of the view's siblings, meaning every other child of its parent, with
         * each one walked by first.collectTexts. A view without a parent gives an empty list. If
         * one sibling's walk gives null, the !! throws, and the whole call reports the error and
         * returns null.
         */
        fun collectDescendantTexts(view: View): ArrayList<String>? {
            if (CrashReporter.isTracked(FragmentSetup::class.java)) {
                return null
            }
            try {
                val arrayList = ArrayList<String>()
                val parent = ViewTree.parentOf(view)
                if (parent != null) {
                    val children = ViewTree.childrenOf(parent)
                    val it = children.iterator()
                    while (it.hasNext()) {
                        val child = it.next() as View
                        if (view != child) {
                            arrayList.addAll(first.collectTexts(child)!!)
                        }
                    }
                }
                return arrayList
            } catch (th: Throwable) {
                CrashReporter.reportError(th, FragmentSetup::class.java)
                return null
            }
        }

        /**
         * Collects the ViewTree name, tag, content description and the entry part of the id's
         * resource name. For example, pkg:id/card_number splits into two parts, so card_number is
         * added. Only strings of 1 to 100 characters are kept, lowercased in the default locale,
         * whereas collectTexts keeps at most 99.
         */
        fun collectViewHints(view: View): ArrayList<String>? {
            if (CrashReporter.isTracked(FragmentSetup::class.java)) {
                return null
            }
            try {
                val arrayList = ArrayList<String>()
                arrayList.add(ViewTree.nameOf(view))
                val tag = view.tag
                if (tag != null) {
                    arrayList.add(tag.toString())
                }
                val contentDescription = view.contentDescription
                if (contentDescription != null) {
                    arrayList.add(contentDescription.toString())
                }
                try {
                    if (view.id != -1) {
                        val resourceName = view.resources.getResourceName(view.id)
                        val parts = Regex("/").split(resourceName).toTypedArray()
                        if (parts.size == 2) {
                            arrayList.add(parts[1])
                        }
                    }
                } catch (ignored: Resources.NotFoundException) {
                }
                val hints = ArrayList<String>()
                val it = arrayList.iterator()
                while (it.hasNext()) {
                    val str = it.next()
                    if (str.length in 1..100) {
                        val lowerCase = str.lowercase(Locale.getDefault())
                        hints.add(lowerCase)
                    }
                }
                return hints
            } catch (th: Throwable) {
                CrashReporter.reportError(th, FragmentSetup::class.java)
                return null
            }
        }
    }

    /**
     * The first call creates the shared helper from the activity, or from the application context
     * when the activity is null; later calls return that same helper and ignore their argument.
     */
    @Synchronized
    fun getInstance(activity: FragmentActivity?): SharedHelper {
        val context: Context = activity ?: AppIdProvider.getApplicationContext()
        if (sharedInstance == null) {
            sharedInstance = SharedHelper(context, AppIdProvider.getApplicationId())
        }
        return sharedInstance!!
    }

    override fun isEnabled(): Boolean
            = false

    /**
     * Walks the tree depth-first. An EditText gives nothing, a TextView gives its text when it is
     * 1 to 99 characters long, and any other view gives what its children give. The EditText check
     * has to come first because an EditText is also a TextView.
     */
    fun collectTexts(view: View): ArrayList<String>? {
        if (CrashReporter.isTracked(this)) {
            return null
        }
        try {
            val arrayList = ArrayList<String>()
            if (view is EditText) {
                return arrayList
            }
            if (view is TextView) {
                val str = view.text.toString()
                if (str.length in 1..99) {
                    val lowerCase = str.lowercase(Locale.getDefault())
                    arrayList.add(lowerCase)
                }
                return arrayList
            }
            val children = ViewTree.childrenOf(view)
            val it = children.iterator()
            while (it.hasNext()) {
                arrayList.addAll(collectTexts(it.next() as View)!!)
            }
            return arrayList
        } catch (th: Throwable) {
            CrashReporter.reportError(th, this)
            return null
        }
    }

    override fun isSecurePlayback(feature: String, mimeType: String, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean
            = "secure-playback" == feature && "video/avc" == mimeType

    @Throws(IOException::class)
    override fun flushPending() {
        synchronized(TimeSync.loaderLock) {
            val valueLock = TimeSync.valueLock
            synchronized(valueLock) {
                if (TimeSync.isInitialized) return
            }
            val offset = TimeSync.loadOffset()
            synchronized(valueLock) {
                TimeSync.offsetMs = offset
                TimeSync.isInitialized = true
            }
        }
    }

    /**
     * A null object only logs a warning. optString returns an empty string for absent keys, but
     * the picture uses a null fallback, so its Uri is built only when that key is present.
     */
    override fun parseUserProfile(value: JSONObject?) {
        val str = if (value == null) null else value.optString("id")
        if (value == null || str == null) {
            Log.w("Pu0", "No user ID returned on Me request")
            return
        }
        val str2 = value.optString("link")
        val str3 = value.optString("profile_picture", null)
        val profile = UserProfile(
            str,
            value.optString("first_name"),
            value.optString("middle_name"),
            value.optString("last_name"),
            value.optString("name"),
            if (str2 != null) Uri.parse(str2) else null,
            if (str3 != null) Uri.parse(str3) else null
        )
        User.getInstance().setCurrentProfile(profile, true)
    }

    override fun createPool(initialSize: Int, maxSize: Int): Pool
            = SimplePool()

    override fun closeQuietly(resource: Any?): Any?
            = null.also { (resource as PhotoSlideInfo).close() }

    override fun onError(exception: EventNameException)
            = Log.e("Pu0", "Got unexpected exception: $exception")

    // Looks the suite up under its own name, then under the TLS_/SSL_ twin name.
    @Synchronized
    fun forJavaName(javaName: String): CipherSuiteEntry {
        val instances = CipherSuiteEntry.INSTANCES
        var cipherSuite = instances[javaName] as CipherSuiteEntry?
        if (cipherSuite == null) {
            // Swaps only the four-character prefix, so TLS_RSA_WITH_AES_128_CBC_SHA is looked up
            // as SSL_RSA_WITH_AES_128_CBC_SHA, and the reverse; any other name is looked up again
            // unchanged.
            val alternateName = when {
                javaName.startsWith("TLS_") -> "SSL_" + javaName.substring(4)
                javaName.startsWith("SSL_") -> "TLS_" + javaName.substring(4)
                else -> javaName
            }
            cipherSuite = instances[alternateName] as CipherSuiteEntry?
            if (cipherSuite == null) {
                cipherSuite = CipherSuiteEntry(javaName)
            }
            // The entry that was found or created is cached under the requested name, so the next
            // call finds it on the first lookup, and a name and its twin may share one entry.
            instances[javaName] = cipherSuite
        }
        return cipherSuite
    }

    /**
     * The first read takes no lock. Only when it gives null does the method lock this instance,
     * return null while AppIdProvider is uninitialized, read again, and otherwise create
     * SessionStore(0). While SessionStore is tracked, every instance access is skipped, so a store
     * created in that state is returned but not published.
     */
    fun getSessionStore(): SessionStore? {
        val tracked = CrashReporter.isTracked(SessionStore::class.java)
        var existing: SessionStore? = null
        var store: SessionStore?
        if (!tracked) {
            store = try {
                SessionStore.instance
            } catch (th: Throwable) {
                CrashReporter.reportError(th, SessionStore::class.java)
                null
            }
        } else {
            store = null
        }
        if (store == null) {
            synchronized(this) {
                if (!AppIdProvider.isInitialized.get()) {
                    return null
                }
                if (!CrashReporter.isTracked(SessionStore::class.java)) {
                    try {
                        existing = SessionStore.instance
                    } catch (th: Throwable) {
                        CrashReporter.reportError(th, SessionStore::class.java)
                    }
                }
                if (existing == null) {
                    store = SessionStore(0)
                    if (!CrashReporter.isTracked(SessionStore::class.java)) {
                        try {
                            SessionStore.instance = store
                        } catch (th: Throwable) {
                            CrashReporter.reportError(th, SessionStore::class.java)
                        }
                    }
                } else {
                    store = existing
                }
            }
        }
        return store
    }

    /**
     * Each branch calls its holder's supplier.get() and discards the result before reading the
     * flag; any kind other than 24 to 28 reads BoolFlags3.
     */
    override fun getFlagValue(): Any
            = when (kind) {
        24 -> {
            LongFlagHolder.supplier.get()
            LongFlags.primaryFlag.read() as Long
        }

        25 -> {
            BoolFlagHolder.supplier.get()
            BoolFlags.enabledFlag.read() as Boolean
        }

        // Kinds 26 and 28 narrow the Long with toInt, which keeps the low 32 bits, so 4294967297
        // becomes 1.
        26 -> {
            LongFlagHolder.supplier.get()
            (LongFlags.sizeFlag.read() as Long).toInt()
        }

        27 -> {
            BoolFlagHolder2.supplier.get()
            BoolFlags2.enabledFlag.read() as Boolean
        }

        28 -> {
            LongFlagHolder.supplier.get()
            (LongFlags.limitFlag.read() as Long).toInt()
        }

        else -> {
            BoolFlagHolder3.supplier.get()
            BoolFlags3.enabledFlag.read() as Boolean
        }
    }

    override fun getMaxValue(): Int
            = 8

    override fun getDefaultValue(): Float
            = Float.NaN

    override fun isSupported(node: FocusNode): Boolean
            = false

    override fun isSecureCodec(mimeType: String, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean
            = false
}
