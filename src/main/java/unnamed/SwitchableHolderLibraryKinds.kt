/*
 * SwitchableHolder is one class that serves many callback and factory roles. Each instance pairs a
 * mutable target with a fixed kind, and every method casts the target to the type its role needs.
 * The secondary constructors, and initialTarget in the companion, choose both values. build, get
 * and test branch on kind. The other methods ignore kind, so a caller must only invoke the method
 * whose role matches the target it supplied; any other pairing fails at the cast.
 */
package unnamed

// SwitchableHolder's library roles, copies of library internals (FragmentManager's launched-fragment result queue, Glide loaders, appcompat menu presenter, gRPC client stream, Lottie network cache, ExoPlayer loader callbacks, AppBarLayout insets, Dagger transport graph, protobuf schema sources); left out of the build.

import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.LinkedHashMap
import java.util.UUID
import java.util.zip.ZipInputStream
import kotlin.jvm.internal.Lambda

/**
 * target may be replaced after construction, but kind never changes; the constructors below fix
 * it.
 */
class SwitchableHolder(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) : MenuCallback, LoaderFactory, ConnectionCallback, ResultCallback, EventReceiver, SelfSource, TextMatcher,
    InstanceSource, Condition, InsetsListener, LoadCallback {

    /**
     * A Context is wrapped in a ContextHolder and gets kind 18.
     */
    constructor(context: Context)
            : this(ContextHolder(context), 18)

    /**
     * The cache becomes the target with kind 0, which parseAnimation expects.
     */
    constructor(cache: AnimationCache, providers: ConfigProviders)
            : this(cache, 0)

    constructor(function: Function0<*>)
            : this(function as Lambda<*>, 25)

    /**
     * The target combines a SizeSpec of size with TypeTable.DEFAULT, under kind 17.
     */
    constructor(size: Int, options: Options)
            : this(Combinators.combine(SizeSpec(size), TypeTable.DEFAULT), 17)

    /**
     * initialTarget builds the starting target for the kind, so kind 9 starts with a null target.
     */
    constructor(kind: Int)
            : this(initialTarget(kind), kind)


    /**
     * Kind 10 wraps the TypeTable target and kind 16 the KeyedStore target. Every other kind needs
     * a Resources target and a Uri-to-InputStream loader from registry.
     */
    override fun build(registry: LoaderRegistry): ResourceLoader {
        return when (kind) {
            10 -> {
                val table = target as TypeTable
                TypeTableLoader(table, 1)
            }
            16 -> {
                StoreLoader(target as KeyedStore)
            }
            else -> {
                val uriLoader = registry.loaderFor(Uri::class.java, InputStream::class.java)
                ResourceUriLoader(target as Resources, uriLoader)
            }
        }
    }

    /**
     * Closing a submenu closes its root menu as well, with close(false). The presenter's callback,
     * if set, then hears about the original menu.
     */
    override fun onMenuClosed(menu: MenuModel, closeAll: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu().close(false)
        }

        (target as MenuPresenter).callback?.onMenuClosed(menu, closeAll)
    }

    override fun unwrap(): Any {
        return this
    }

    /**
     * The most recently queued launch record is taken with pollLast. If the queue is empty, or no
     * fragment matches its who, only a warning is logged. Otherwise the fragment receives the
     * stored request code with the result's code and data.
     */
    override fun onResult(o: Any?) {
        val result = o as ActivityResultData
        val manager = target as FragmentManager
        val info = manager.D.pollLast() as LaunchedFragment?
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
        } else {
            val who = info.who
            val fragment: Fragment? = manager.c.c(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            } else {
                val resultCode = result.resultCode
                fragment.onActivityResult(info.requestCode, resultCode, result.data)
            }
        }
    }

    /**
     * Status code 0 counts as success and fetches the service with the client's scopes. Any other
     * code goes to the failure listener, if one is set.
     */
    override fun onConnectionReported(status: ConnectionStatus) {
        val succeeded = status.code == 0
        val client = target as ServiceClient
        if (succeeded) {
            client.fetchService(null, client.scopes())
            return
        }
        client.failureListener?.onFailure(status)
    }

    /**
     * i is added to the flag set only when z is true; a false z leaves the set unchanged.
     */
    fun applyCount(i: Int, z: Boolean) {
        val flags = target as FlagSet
        if (z) {
            flags.add(i)
        }
    }

    /**
     * A null target throws IllegalStateException. Each provider is built from ones assigned
     * earlier: contextFactory must be set before the wrappers read it, and storeProvider before
     * runtimeProvider. Reordering these steps would hand null fields to the factories.
     */
    fun buildGraph(): TransportGraph {
        val context =
            target as Context? ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        val graph = TransportGraph()
        graph.sharedProvider = Scoping.of(ExecutorFactory.DEFAULT)
        val contextFactory = OneArgFactory(context, 3)
        graph.contextFactory = contextFactory
        val wrappedContext = OneArgFactory(contextFactory, 0)
        graph.combinedProvider = Scoping.of(TwoArgFactory(contextFactory, wrappedContext, 0))
        val factory = graph.contextFactory
        graph.contextWrapper = OneArgFactory(factory, 2)
        val innerProvider = Scoping.of(OneArgFactory(factory, 1))
        val wrapper = graph.contextWrapper
        val storeProvider = Scoping.of(TwoArgFactory(wrapper, innerProvider, 1))
        graph.storeProvider = storeProvider
        val indexed = IndexedFactory(1)
        val sourceFactory = graph.contextFactory
        val threeArg = ThreeArgFactory(sourceFactory, storeProvider, indexed, 0)
        val shared = graph.sharedProvider
        val combined = graph.combinedProvider
        val fiveArg = FiveArgFactory(shared, combined, threeArg, storeProvider, storeProvider)
        val sevenArg =
            SevenArgFactory(sourceFactory, combined, storeProvider, threeArg, shared, storeProvider, storeProvider)
        val fourArg = FourArgFactory(shared, storeProvider, threeArg, storeProvider)
        graph.runtimeProvider = Scoping.of(ThreeArgFactory(fiveArg, sevenArg, fourArg, 1))
        return graph
    }

    /**
     * Kind 12 wraps the provided client. Any other kind pairs the provided session with the config
     * from ConfigProviders.config.
     */
    override fun get(): Any {
        return when (kind) {
            12 -> {
                val client = (target as ClientProvider).get() as Client
                ClientHolder(client)
            }
            else -> SessionBundle(
                (target as SessionProvider).get() as Session,
                ConfigProviders.config.get() as SessionConfig
            )
        }
    }

    /**
     * extras always starts as a fresh IndexExtras; only the entries come from the target.
     */
    fun buildIndex(): Index {
        val map = (target as MapSource).toMap()
        val extras = IndexExtras()
        val index = Index()
        // The check passes only when the map holds entries, so an index is never built from an
        // empty source.
        Checks.check(!map.isEmpty())
        index.entries = map
        index.extras = extras
        return index
    }

    override fun onLoadCanceled(task: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
    }

    /**
     * The result is always LoadActions.DEFAULT; the listener is read only while the host is open.
     */
    override fun onLoadError(task: LoadTask, error: IOException, errorCount: Int): LoadAction {
        val host = target as LoaderHost
        if (!host.closed) {
            val listener = (target as LoaderHost).listener
        }
        return LoadActions.DEFAULT
    }

    /**
     * A null content type counts as JSON. The zip path is taken for any zip content type, or when
     * the URL before "?" ends in ".lottie": "a.lottie?v=2" gives "a.lottie" and so ZIP. Without
     * cacheKey the stream is parsed directly under a null key. With one, it is written to a temp
     * file first and parsed under url.
     */
    @Throws(IOException::class)
    fun parseAnimation(url: String, inputStream: InputStream, contentType: String?, cacheKey: String?): ParseResult {
        val type = (contentType ?: "application/json")
        val isZip = type.contains("application/zip")
        val cache = target as AnimationCache
        val fileType: CacheFileType
        val result: ParseResult
        if (!isZip && !type.contains("application/x-zip") && !type.contains("application/x-zip-compressed") &&
            !url.split("?")[0].endsWith(".lottie")
        ) {
            Logs.debug()
            fileType = CacheFileType.JSON
            if (cacheKey == null) {
                result = AnimationParser.fromJsonStream(inputStream, null)
            } else {
                val file = cache.writeTempFile(url, inputStream, fileType)
                result = AnimationParser.fromJsonStream(FileInputStream(file.absolutePath), url)
            }
        } else {
            Logs.debug()
            fileType = CacheFileType.ZIP
            if (cacheKey == null) {
                result = AnimationParser.fromZipStream(ZipInputStream(inputStream), null)
            } else {
                val file = cache.writeTempFile(url, inputStream, fileType)
                result = AnimationParser.fromZipStream(ZipInputStream(FileInputStream(file)), url)
            }
        }
        // Only a successful parse with a cache key promotes the temp file. Renaming drops ".temp"
        // from the path, and a failed rename is logged while the result is still returned.
        if (cacheKey != null && result.value != null) {
            val fileName = AnimationCache.fileNameFor(url, fileType, true)
            val input = File(cache.cacheDir(), fileName)
            val finalPath = input.absolutePath.replace(".temp", "")
            val openFile = File(finalPath)
            val success = input.renameTo(openFile)
            openFile.toString()
            Logs.debug()
            if (!success) {
                Logs.warn("Unable to rename cache file ${input.absolutePath} to ${openFile.absolutePath}.")
            }
        }
        return result
    }

    /**
     * Kind 6 matches when the object's id equals the UUID target; a null target matches only a
     * null id. Other kinds pass while the flag is not set.
     */
    override fun test(obj: Any?): Boolean {
        return when (kind) {
            6 -> (obj as IdHolder).id as UUID == target as UUID?
            else -> !(target as StateFlag).isSet()
        }
    }

    /**
     * Insets are stored only when the layout fits system windows, otherwise null. Relayout happens
     * only on a change, and drawing stays on only with a top inset above 0. The caller always gets
     * the insets back unchanged.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsData?): WindowInsetsData? {
        val layout = target as AppBarLayout
        val map = ViewTags.map
        return insets.also {
            val statusNext = if (layout.fitsSystemWindows) insets else null
            if (layout.x != statusNext) {
                layout.x = statusNext
                val hasTopInset = ((layout.M != null) && (layout.getTopInset() > 0))
                layout.setWillNotDraw(!hasTopInset)
                layout.requestLayout()
            }
        }
    }

    /**
     * With a payload, the stream switches to GET and the URL-safe encoded payload is appended,
     * giving "/path?…". Headers are written under the transport state's lock.
     */
    fun sendRequest(headers: RequestHeaders, payload: ByteArray?) {
        TaskTrace.start()
        try {
            var path = "/" + ((target as ClientStream).method.path as String)
            if (payload != null) {
                (target as ClientStream).useGet = true
                val query: String = "?" + Encodings.urlSafe.encode(payload)
                path = "$path$query"
            }
            synchronized((target as ClientStream).transportState.lock) {
                TransportState.writeHeaders((target as ClientStream).transportState, headers, path)
            }
        } catch (e: Throwable) {
            // If closing the trace also fails, that error is attached as suppressed and the
            // original is rethrown.
            try {
                TaskTrace.TOKEN.javaClass
            } catch (e1: Throwable) {
                e.addSuppressed(e1)
            }
            throw e
        }
        TaskTrace.TOKEN.javaClass
    }

    /**
     * Each bundle is logged as event "_ae" with origin "clx".
     */
    override fun onEvent(bundle: Bundle) {
        (target as AnalyticsLogger).logEvent("clx", "_ae", bundle)
    }

    /**
     * When the slice equals the target, flags keep their low two bits and gain 4: 9 becomes (9 and
     * 3) or 4 = 5. The result is false on a match and true otherwise.
     */
    override fun match(text: CharSequence, start: Int, end: Int, dest: MatchState): Boolean {
        return if (TextUtils.equals(text.subSequence(start, end), target as String?)) {
            dest.flags = dest.flags and 3 or 4
            false
        } else {
            true
        }
    }

    override fun onLoadCompleted(task: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long) {
    }

    /**
     * The presenter's own menu returns false. For a submenu, its item id is remembered before
     * asking the callback, and with no callback the answer is false.
     */
    override fun onSubMenuOpened(menu: MenuModel): Boolean {
        val presenter = target as MenuPresenter
        return if (menu === presenter.menu) {
            false
        } else {
            presenter.openSubMenuId = (menu as SubMenuModel).item.id
            presenter.callback?.onSubMenuOpened(menu) ?: false
        }
    }

    companion object {
        @JvmField
        val fallbackInfoSource = SimpleInfoSource(1)

        private fun initialTarget(kind: Int): Any? = when (kind) {
            9 -> null
            10 -> TypeTable(10)
            16 -> KeyedStore(26)
            // The true flag makes iteration follow access order, least recently accessed first.
            19 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            24 -> FlagSet(3)
            else -> {
                // Prefer the descriptor-based factory when the full protobuf runtime is present
                val infoSource: InfoSource = try {
                    // Any exception from the lookup or the call selects fallbackInfoSource.
                    Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                        .getDeclaredMethod("getInstance").invoke(null) as InfoSource
                } catch (e: Exception) {
                    fallbackInfoSource
                }
                // The shared source comes first, with the chosen one after it.
                val sources = arrayOf<InfoSource>(SimpleInfoSource.shared, infoSource)
                val composite = CompositeInfoSource()
                composite.sources = sources
                val charset = TextEncoding.charset
                composite
            }
        }
    }
}
