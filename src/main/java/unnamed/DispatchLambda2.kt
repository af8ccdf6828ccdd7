/*
 * Bundles many unrelated one-argument callbacks into a single Function1. Each instance carries a
 * captured target and a kind number, and invoke casts both the argument and the target to the
 * types that kind expects before running its branch. Kinds 21 and 22 delegate to the private
 * helpers, and any kind outside 0..22 falls through to the state-read recording branch. The
 * branches share no state with each other; what is shared lives in the targets and in global locks
 * such as the snapshot lock, the active-files lock and the typeface cache lock. A caller must pair
 * each kind with a target of the matching type, because a mismatch fails with a ClassCastException
 * at the first cast.
 */
package unnamed

import android.content.res.Configuration
import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.jvm.internal.Lambda
import kotlin.text.MatchGroup
import kotlin.text.`MatcherMatchResult$groups$1`

/**
 * Several one-argument lambdas sharing one class; [kind] selects the body that runs.
 */
@Suppress("UNCHECKED_CAST")
class DispatchLambda2(val target: Any?, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Wraps an existing function as the target with kind 22, so invoking the result runs
     * createAndCache; the argument must really be a Lambda, or the cast throws.
     */
    constructor(function: Function1<*, *>) : this(function as Lambda<*>, 22)

    /**
     * Runs with the completion cause. A non-null Throwable is published to the store's downstream
     * flow as a final failure. In every case, null cause or not, the store's data file path is
     * then removed from the shared active-files registry while its lock is held.
     */
    private fun onFailure(value: Any?): Any? {
        val ex = value as Throwable?
        if (ex != null) {
            (target as FileDataStore).downstreamFlow.updateState(null, FinalFailure(ex))
        }
        val store = target as FileDataStore
        synchronized(FileDataStore.activeFilesLock) { FileDataStore.activeFiles.remove(store.dataFile().absolutePath) }
        return Unit
    }

    /**
     * Builds a snapshot by passing the invalid-id set to the wrapped function. Then, under the
     * global snapshot lock, it adds the new snapshot's id to the open set and returns the
     * snapshot; the wrapped function itself runs outside that lock.
     */
    private fun createAndCache(value: Any?): Any? {
        val mutableBlobs = value as SnapshotIdSet
        val blob = (target as Lambda<*> as Function1<Any?, Any?>).invoke(mutableBlobs) as Snapshot
        synchronized(Snapshots.lock) {
            Snapshots.openSnapshots = Snapshots.openSnapshots.withId(blob.snapshotId())
        }
        return blob
    }

    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Element renderer for a collection's string form: an element that is the collection
            // itself prints as a placeholder, because calling toString on it would recurse without
            // end.
            0 -> return if (value === target as AbstractCollection<*>) "(this Collection)" else value.toString()
            1 -> {
                // Key and value are each compared by identity against the map, so an entry whose
                // value is the map itself renders as "k=(this Map)" instead of recursing.
                val entry = value as Map.Entry<*, *>
                val m = target as AbstractMap<*, *>
                val key = entry.key
                val builder = StringBuilder()
                    .append(if (key === m) "(this Map)" else key.toString())
                    .append('=')
                val entryValue = entry.value
                return builder.append(if (entryValue !== m) entryValue.toString() else "(this Map)").toString()
            }
            2 -> {
                val configuration = value as Configuration
                (target as ObservableState<Any?>).value = Configuration(configuration)
                return Unit
            }
            3 -> {
                value as EffectScope
                // The scope argument is only type-checked; the result is a new disposer bound to
                // the target.
                return EffectDisposer(target as EffectSource)
            }
            4 -> {
                value as Throwable?
                ChoreographerHolder.choreographer.removeFrameCallback(target as FrameTicker)
                return Unit
            }
            5 -> {
                val cacheKey = value as TypefaceRequest
                val fontWeight = cacheKey.fontWeight
                val fontSynthesis = cacheKey.fontSynthesis
                val loaderKey = cacheKey.resourceLoaderCacheKey
                val fontStyle = cacheKey.fontStyle
                // The lookup key is the request with its first component set to null and the other
                // four copied, so requests that differ only in that component share one cache
                // entry.
                val key = TypefaceRequest(null, fontWeight, fontStyle, fontSynthesis, loaderKey)
                val host = target as FontFamilyResolver
                val cache = host.typefaceRequestCache
                val loader = IndexedLambda(5, host, key)
                // A cached hit is returned directly only when it is cacheable; a non-cacheable hit
                // is evicted and the load below runs again.
                synchronized(cache.lock as LockObject) {
                    val cached = (cache.resultCache as SimpleLruCache).get(key) as TypefaceResult?
                    if (cached != null) {
                        // Cacheable results are served directly, others are dropped and reloaded
                        if (cached.cacheable) {
                            return cached.value
                        }
                        (cache.resultCache as SimpleLruCache).remove(key)
                    }
                }
                // The load runs outside the lock, so two threads can load the same key at once.
                // The guarded put below inserts only when no entry exists, so the first cacheable
                // result wins. Any Exception from loading is rethrown as an IllegalStateException
                // with the original as cause.
                val result = try {
                    loader.invoke(IndexedLambda(13, cache, key)) as TypefaceResult
                } catch (e: Exception) {
                    throw IllegalStateException("Could not load font", e)
                }
                synchronized(cache.lock as LockObject) {
                    if ((cache.resultCache as SimpleLruCache).get(key) == null && result.cacheable) {
                        (cache.resultCache as SimpleLruCache).put(key, result)
                    }
                }
                // The loaded value is returned even when the result was not cacheable and so was
                // never stored.
                return result.value
            }
            6 -> {
                val listeners = target as List<*>
                val size = listeners.size
                // Calls each listener in list order with the same value; if one listener throws,
                // the listeners after it are not called.
                for (i in 0 until size) {
                    (listeners[i] as Function1<Any?, Any?>).invoke(value)
                }
                return Unit
            }
            7 -> {
                val invalid = value as SnapshotIdSet
                // The id is read and incremented inside the snapshot lock, so concurrent callers
                // never receive the same id; the target becomes the new read-only snapshot's read
                // observer.
                val id = synchronized(Snapshots.lock) { Snapshots.nextSnapshotId++ }
                return ReadonlySnapshot(id, invalid, target as Function1<Any?, Unit>)
            }
            8 -> {
                // The flag is global and compareAndSet succeeds only once, so only the first call
                // made through any instance resumes its task; later calls just return Unit.
                if (OnceFlag.triggered.compareAndSet(false, true)) {
                    (target as ResumableTask).resume(Unit)
                }
                return Unit
            }
            9 -> {
                val drawScope = value as DrawingScope
                val canvas = drawScope.drawContext().canvas()
                val drawer = (target as DrawerNode).drawer
                // A null drawer means nothing is drawn for this pass.
                if (drawer != null) {
                    drawer.draw(canvas, drawScope.drawContext().graphicsLayer as DrawLayer)
                }
                return Unit
            }
            10 -> {
                val index = (value as Number).toInt()
                val m = (target as `MatcherMatchResult$groups$1`).`this$0`
                val matcher = m.matcher
                // The group's range is start until end. Matcher returns -1 for a group that did
                // not take part in the match, so start=-1, end=-1 yields null, while start=3,
                // end=7 yields a group covering 3..6.
                val intRange = matcher.start(index) until matcher.end(index)
                return if (intRange.first >= 0) {
                    MatchGroup(m.matcher.group(index), intRange)
                } else {
                    null
                }
            }
            11 -> {
                (target as ObservedItemSet).add(value as ObservedItem)
                // Always reports true, whatever the set's add did.
                return true
            }
            12 -> return (target as Collection<Any?>).contains(value)
            13 -> {
                val index = (value as Number).toInt()
                val descriptor = target as GeneratedDescriptor
                // Formats element i as "name: serialName"; for example, element 0 named "id" with
                // an Int descriptor gives "id: kotlin.Int".
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptorAt(index).serialName()
            }
            14 -> {
                val builder = value as DescriptorBuilder
                // Builds a polymorphic descriptor with two elements: "type" as a string and
                // "value", whose name embeds the base class's simple name. For example, base class
                // Shape gives "kotlinx.serialization.Polymorphic<Shape>". The serializer's
                // annotations are copied onto the builder.
                DescriptorBuilder.element(builder, "type", StringSerialType.descriptor)
                val serializer = target as OpenPolymorphicSerializer
                DescriptorBuilder.element(builder, "value", UtilFunctions.buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName() + ">",
                        OpenKind.instance, arrayOf<ElementDescriptor>(),
                        NoOpDescriptorAction.instance))
                builder.annotations = serializer.annotations
                return Unit
            }
            15 -> {
                (target as ValueSink as ValueSinkImpl).accept(value)
                return Unit
            }
            16 -> {
                (target as LayerDrawer).draw(value as DrawCanvas, null)
                return Unit
            }
            17 -> {
                val scope = value as LayoutPlacer
                val items = target as ArrayList<*>
                val size = items.size
                for (i in 0 until size) {
                    // Places every measured item at offset 0,0, in list order.
                    LayoutPlacer.placeAt(scope, items[i] as MeasuredItem, 0, 0)
                }
                return Unit
            }
            18 -> {
                value as Throwable?
                (target as CancellableJob).cancel()
                return Unit
            }
            19 -> {
                val index = (value as Number).toInt()
                val t = target as StructuredDescriptor
                // Same "name: serialName" format as kind 13, but the descriptor is read from the
                // element array instead of through a lookup method.
                return t.elementNames[index] + ": " + t.elementDescriptors[index].serialName()
            }
            20 -> {
                val scope = value as LayerPropertiesScope
                val element = target as LayerPropertiesElement
                // Each changed property is copied and flagged in the mutated-fields mask
                if (scope.scaleX != element.scaleX) {
                    // Flag bits set in this block: 1 scaleX, 2 scaleY, 4 alpha, 8 translationX, 16
                    // translationY, 256 to 2048 for the rotations and camera distance, 4096
                    // origin, 16384 clip, 32768 compositing strategy.
                    scope.mutatedFields = scope.mutatedFields or 1
                    scope.scaleX = element.scaleX
                }
                if (scope.scaleY != element.scaleY) {
                    scope.mutatedFields = scope.mutatedFields or 2
                    scope.scaleY = element.scaleY
                }
                if (scope.alpha != element.alpha) {
                    scope.mutatedFields = scope.mutatedFields or 4
                    scope.alpha = element.alpha
                }
                if (scope.translationX != element.translationX) {
                    scope.mutatedFields = scope.mutatedFields or 8
                    scope.translationX = element.translationX
                }
                if (scope.translationY != element.translationY) {
                    scope.mutatedFields = scope.mutatedFields or 16
                    scope.translationY = element.translationY
                }
                // Shadow elevation, shape and both shadow colours go through scope setters instead
                // of the inline compare-and-flag pattern, so any flag they set is decided inside
                // those setters.
                scope.updateShadowElevation(element.shadowElevation)
                if (scope.rotationX != element.rotationX) {
                    scope.mutatedFields = scope.mutatedFields or 256
                    scope.rotationX = element.rotationX
                }
                if (scope.rotationY != element.rotationY) {
                    scope.mutatedFields = scope.mutatedFields or 512
                    scope.rotationY = element.rotationY
                }
                if (scope.rotationZ != element.rotationZ) {
                    scope.mutatedFields = scope.mutatedFields or 1024
                    scope.rotationZ = element.rotationZ
                }
                if (scope.cameraDistance != element.cameraDistance) {
                    scope.mutatedFields = scope.mutatedFields or 2048
                    scope.cameraDistance = element.cameraDistance
                }
                val transformOrigin: Long = element.transformOrigin
                if (scope.transformOrigin != transformOrigin) {
                    scope.mutatedFields = scope.mutatedFields or 4096
                    scope.transformOrigin = transformOrigin
                }
                scope.updateShape(element.shape)
                if (scope.clip != element.clip) {
                    scope.mutatedFields = scope.mutatedFields or 16384
                    scope.clip = element.clip
                }
                if (null != null) {
                    scope.mutatedFields = scope.mutatedFields or 131072
                }
                scope.updateAmbientShadowColor(element.ambientShadowColor)
                scope.updateSpotShadowColor(element.spotShadowColor)
                // Compositing strategy is compared through a helper instead of !=, and the flag is
                // set only when that helper reports a difference.
                if (!UtilFunctions.compositingStrategyEquals(scope.compositingStrategy, element.compositingStrategy)) {
                    scope.mutatedFields = scope.mutatedFields or 32768
                    scope.compositingStrategy = element.compositingStrategy
                }
                return Unit
            }
            21 -> return onFailure(value)
            22 -> return createAndCache(value)
            else -> {
                val observer = target as StateReadObserver
                // Under the observer's maps lock, records a read of value against the current
                // map's scope and token. The current map and its scope must both be set, or the !!
                // throws. The per-scope read table is created lazily on the first read and
                // registered in scopeToValues, so later reads in the same scope reuse it.
                synchronized(observer.mapsLock) {
                    val map = observer.currentMap!!
                    val scope = map.currentScope!!
                    val token = map.currentToken
                    var reads = map.currentScopeReads
                    if (reads == null) {
                        reads = ReadTokenMap()
                        map.currentScopeReads = reads
                        map.scopeToValues.put(scope, reads)
                    }
                    map.recordRead(value, token, scope, reads)
                }
                return Unit
            }
        }
    }

}
