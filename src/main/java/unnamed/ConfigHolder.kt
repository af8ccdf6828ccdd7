/*
 * Packs many unrelated helpers into one class. Three untyped slots, primary, secondary and
 * tertiary, hold whatever a role needs, and kind records which role the instance was built for.
 * Each secondary constructor fixes the kind and fills the slots in its own order. Methods do not
 * check kind before casting the slots, so calling a method meant for another role fails at a cast.
 * Roles include a work-constraint checker locked on tertiary, a node stack whose current node
 * lives in tertiary, styled-attribute readers over a TypedArray, a delayed result forwarder, a
 * reflective SSLSocket caller, providers and a view-model lookup.
 */
package unnamed

import android.animation.ValueAnimator
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.ClassReference

class ConfigHolder(
	constructorArg1: Any?,
	constructorArg2: Any?,
	constructorArg3: Any?,
	kind: Int
) : ResultCallback, ResultSink {
	/**
	 * Slot meanings depend on kind; for example, in the styled-attribute role primary is the
	 * Context, secondary the TypedArray and tertiary a TypedValue created on first use.
	 */
	var primary: Any? = constructorArg1
	var secondary: Any? = constructorArg2
	var tertiary: Any? = constructorArg3

	// Selects which of the merged roles this instance plays.
	val kind: Int = kind

	/**
	 * Kind 11 holds the store, factory and default extras that getViewModel reads.
	 */
	constructor(store: ModelStore, factory: ViewModelProviderFactory, extras: ModelExtras) :
		this(store, factory, extras, 11)

	/**
	 * Every kind except 13 gets an empty listener list in primary and an AnimatorStateListener in
	 * tertiary, which addAnimatorListener relies on. Kind 13 keeps all slots null so clone can
	 * fill them.
	 */
	constructor(kind: Int) : this(null, null, null, kind) {
		if (kind != 13) {
			primary = ArrayList<Any?>()
			secondary = null
			tertiary = AnimatorStateListener(this, 7)
		}
	}

	/**
	 * Kind 2 keeps the app details in primary and the fixed settings host in secondary for
	 * buildSettingsUrl.
	 */
	constructor(appInfo: AppDetails, coroutineContext: CoroutineContext) :
		this(appInfo, "firebase-settings.crashlytics.com", coroutineContext, 2)

	/**
	 * The arguments are stored out of order: the disposable slot goes to primary, downstream to
	 * secondary and the delay operator to tertiary.
	 */
	constructor(delay: DelayOperator, disposable: DisposableSlot, downstream: ResultSink) :
		this(disposable, downstream, delay, 6)

	constructor(context: Context, typedArray: TypedArray) : this(context, typedArray, null, 8)

	constructor(context: Context, locationManager: LocationManager) :
		this(context, locationManager, LocationSnapshot(2), 9)

	/**
	 * The network tracker backs four of the seven controllers. Tertiary becomes a fresh object
	 * that serves as the lock in isWorkAllowed, updateWorkSpecs and resetAll.
	 */
	constructor(trackers: Trackers, callback: ConstraintsCallback) : this(callback, null, null, 12) {
		val batteryChargingTracker = trackers.batteryChargingTracker as ConstraintTracker
		val batteryNotLowTracker = trackers.batteryNotLowTracker as BatteryNotLowTracker
		val storageNotLowTracker = trackers.storageNotLowTracker as ConstraintTracker
		val networkStateTracker = trackers.networkStateTracker as ConstraintTracker
		secondary = arrayOf<ConstraintController>(
			SimpleConstraintController(batteryChargingTracker, 0),
			SimpleConstraintController(batteryNotLowTracker, 1),
			SimpleConstraintController(storageNotLowTracker, 4),
			SimpleConstraintController(networkStateTracker, 2),
			SimpleConstraintController(networkStateTracker, 3),
			NetworkNotRoamingController(networkStateTracker),
			NetworkMeteredController(networkStateTracker)
		)
		tertiary = Any()
	}

	/**
	 * Kind 10 starts with the root as the current node in tertiary and an empty stack of earlier
	 * nodes in secondary.
	 */
	constructor(root: NodeHost) : this(root, ArrayList<Any?>(), root, 10)

	@Throws(CloneNotSupportedException::class)
	fun clone(): Any {
		// Kind 13 is deep-copied: primary is cloned, the copy's secondary is a further clone of
		// that new primary, and each tertiary entry is cloned into a new list.
		when (kind) {
			13 -> {
				val stateStorage = (primary as StateStorage).clone() as StateStorage
				val result1 = ConfigHolder(13)
				result1.primary = stateStorage
				result1.secondary = stateStorage.clone() as StateStorage
				result1.tertiary = ArrayList<Any?>()
				for (node in tertiary as ArrayList<StateStorage>) {
					(result1.tertiary as ArrayList<Any?>).add(node.clone() as StateStorage)
				}
				return result1
			}
			else -> throw CloneNotSupportedException()
		}
	}

	/**
	 * Returns false at the first controller that has a non-null current value, judges it
	 * constrained and tracks this id; that controller is logged by class name. If no controller
	 * matches, the work is allowed.
	 */
	fun isWorkAllowed(workSpecId: String): Boolean {
		synchronized(tertiary!!) {
			var matchingController: ConstraintController? = null
			for (controller in secondary as Array<ConstraintController>) {
				val currentValue = controller.currentValue
				if (currentValue != null && controller.isConstrained(currentValue) &&
					controller.matchingWorkSpecIds.contains(workSpecId)
				) {
					matchingController = controller
					break
				}
			}
			if (matchingController != null) {
				LogTags.get().debug(
					WorkConstraintsLog.TAG,
					"Work $workSpecId constrained by " + matchingController.javaClass.getSimpleName()
				)
			}
			return matchingController == null
		}
	}

	/**
	 * Saves the current node on the stack and makes key current; a later pop restores it, so
	 * pushes and pops must pair.
	 */
	fun push(key: Any?) {
		(secondary as ArrayList<Any?>).add(tertiary)
		tertiary = key
	}

	/**
	 * Kinds 3 and 4 build a connector and a GATT client from their three providers; every other
	 * kind falls to the GattOperation branch. Each call asks the providers again.
	 */
	override fun get(): Any {
		return when (kind) {
			3 -> DeviceConnector(
				(primary as InstanceProvider).get() as BluetoothDevice,
				(secondary as InstanceProvider).get() as ConnectorConfig,
				(tertiary as InstanceProvider).get() as ConnectorCallbacks
			)
			4 -> GattClient(
				(primary as CachedProvider).get() as GattConnection,
				(secondary as InstanceProvider).get() as GattScheduler,
				(tertiary as ScopedProvider).get() as GattOperationQueue
			)
			else -> GattOperation(
				(primary as InstanceProvider).get() as GattCharacteristicInfo,
				(secondary as InstanceProvider).get() as BluetoothGatt,
				(tertiary as DelegateProvider).get() as OperationTimeout
			)
		}
	}

	/**
	 * Empties the stack and returns to the root, then removes its children from last to first,
	 * notifying the root for each, before clearing the vector and signalling one mutation.
	 */
	fun reset() {
		(secondary as ArrayList<Any?>).clear()
		tertiary = primary as NodeHost
		val root = primary as NodeHost
		val nodes = root.children
		for (i in (nodes.vector as NodeVector).size - 1 downTo 0) {
			root.onChildRemoved((nodes.vector as NodeVector).content[i] as NodeHost)
		}
		(nodes.vector as NodeVector).clear()
		(nodes.listener as MutationListener).onMutated()
	}

	override fun scheduleTask(task: DisposableHolder) {
		DisposedState.replace(primary as DisposableSlot, task)
	}

	/**
	 * Errors are scheduled with no delay while results wait 2 units of the operator's time unit,
	 * so an error can overtake a result that is still pending. Each new task replaces the previous
	 * one in the slot.
	 */
	override fun onError(error: Throwable) {
		val delay = tertiary as DelayOperator
		val task = delay.scheduler.schedule(ScheduledTask(17, this, error), 0L, delay.unit as TimeUnit)
		DisposedState.replace(primary as DisposableSlot, task)
	}

	override fun postResult(result: Any?) {
		val delay = tertiary as DelayOperator
		val task = delay.scheduler.schedule(ScheduledTask(18, this, result), 2L, delay.unit as TimeUnit)
		DisposedState.replace(primary as DisposableSlot, task)
	}

	/**
	 * The one shared tertiary listener is added to each animator, and the indices and animator are
	 * kept together in primary's list.
	 */
	fun addAnimatorListener(indices: IntArray, animator: ValueAnimator) {
		val listener = FragmentLogTag(indices, animator)
		animator.addListener(tertiary as AnimatorStateListener)
		(primary as ArrayList<FragmentLogTag?>).add(listener)
	}

	fun cancelPending() {
		(primary as NodeHost).owner?.requestUpdate()
	}

	fun recycleAttributes() {
		(secondary as TypedArray).recycle()
	}

	/**
	 * A null value writes nothing. Otherwise the encoder is looked up by the value's exact runtime
	 * class, so a subclass without its own entry raises EncodingException even when its parent is
	 * registered.
	 */
	@Throws(IOException::class)
	fun encode(value: Any?, body: ByteArrayOutputStream) {
		val encoders = primary as HashMap<*, *>
		val context = ProtoEncoderContext(
			body,
			encoders,
			secondary as HashMap<*, *>,
			tertiary as FallbackEncoder
		)
		if (value != null) {
			val encoder = encoders[value.javaClass] as TypedObjectEncoder?
			if (encoder == null) {
				throw EncodingException("No encoder for " + value.javaClass.toString())
			}
			encoder.encode(value, context)
		}
	}

	/**
	 * Tries the resource-id route first, which resolves through ColorResolver. If the attribute is
	 * not a resource reference, getResourceId returns 0. In that case, or when resolution yields
	 * null, it falls back to the TypedArray.
	 */
	fun getColorStates(index: Int): ColorStateList? {
		val array: TypedArray = (secondary as TypedArray)
		if (array.hasValue(index)) {
			val resourceId: Int = array.getResourceId(index, 0)
			if (resourceId != 0) {
				val value: ColorStateList? =
					ColorResolver.getColorStateList(primary as Context, resourceId)
				if (value != null) {
					return value
				}
			}
		}
		return array.getColorStateList(index)
	}

	fun getValue(): Any? {
		return tertiary
	}

	/**
	 * Unlike getColorStates, a null from DrawableResolver is returned as is, with no fallback to
	 * the TypedArray.
	 */
	fun getDrawableAttr(index: Int): Drawable? {
		val array: TypedArray = (secondary as TypedArray)
		if (array.hasValue(index)) {
			val resourceId: Int = array.getResourceId(index, 0)
			if (resourceId != 0) {
				return DrawableResolver.getDrawable(
					primary as Context,
					resourceId
				)
			}
		}
		return array.getDrawable(index)
	}

	/**
	 * Returns null when the attribute is absent or not a resource reference; the lookup runs under
	 * the shared cache's lock.
	 */
	fun getCachedDrawable(index: Int): Drawable? {
		val array: TypedArray = (secondary as TypedArray)
		if (array.hasValue(index)) {
			val resourceId: Int = array.getResourceId(index, 0)
			if (resourceId != 0) {
				val cache = WatchFeatureCache.get()
				val context = primary as Context
				return synchronized(cache) {
					cache.resourceManager.getDrawable(context, resourceId, true)
				}
			}
		}
		return null
	}

	/**
	 * A zero resource id means no font and returns null, and so does a restricted context. The
	 * TypedValue is created once and reused across calls.
	 */
	fun getFont(index: Int, style: Int, listener: FontCallback?): Typeface? {
		val resourceId: Int = (secondary as TypedArray).getResourceId(index, 0)
		if (resourceId == 0) {
			return null
		}
		if (tertiary == null) {
			tertiary = TypedValue()
		}
		val typedValue = tertiary as TypedValue
		val context = primary as Context
		return if (!context.isRestricted) {
			FontResolver.loadFont(context, resourceId, typedValue, style, listener, true, false)
		} else {
			null
		}
	}

	/**
	 * Runs three passes under the lock: every callback is cleared before the work specs change,
	 * and this holder is attached again after all controllers have the new specs.
	 */
	fun updateWorkSpecs(workSpecs: Iterable<*>) {
		synchronized(tertiary!!) {
			for (controller in secondary as Array<ConstraintController>) {
				if (controller.callback != null) {
					controller.callback = null
					controller.updateCallback(null, controller.currentValue)
				}
			}
			for (controller in secondary as Array<ConstraintController>) {
				controller.replace(workSpecs)
			}
			for (controller in secondary as Array<ConstraintController>) {
				if (controller.callback != this) {
					controller.callback = this
					controller.updateCallback(this, controller.currentValue)
				}
			}
		}
	}

	/**
	 * Only controllers that had matching specs are cleared and removed from their tracker's
	 * listeners; the others are left untouched.
	 */
	fun resetAll() {
		synchronized(tertiary!!) {
			for (controller in secondary as Array<ConstraintController>) {
				val matching = controller.matchingWorkSpecs
				if (!matching.isEmpty()) {
					matching.clear()
					controller.tracker.removeListener(controller)
				}
			}
		}
	}

	/**
	 * Popping an empty stack reports through Failures.fail and then throws NullPointerException.
	 */
	fun pop() {
		val stack = secondary as ArrayList<Any?>
		if (stack.isEmpty()) {
			Failures.fail("empty stack")
			throw NullPointerException()
		}
		tertiary = stack.removeAt(stack.size - 1)
	}

	/**
	 * The slots form a method signature: secondary is the name, tertiary the parameter types, and
	 * primary an optional required return type. A method whose return type is not assignable to
	 * primary is treated as absent.
	 */
	fun findMethod(sslSocketClass: Class<*>): Method? {
		var method: Method? = findAccessibleMethod(
			sslSocketClass,
			secondary as String?, tertiary as Array<Class<*>>
		)
		if (method != null) {
			val expectedReturnType: Class<*>? = primary as Class<*>?
			if (expectedReturnType == null || expectedReturnType.isAssignableFrom(method.getReturnType())) {
				return method
			} else {
				method = null
			}
		}
		return method
	}

	/**
	 * A missing method throws AssertionError, and so does an IllegalAccessException, which is
	 * wrapped. An InvocationTargetException passes on to the caller.
	 */
	fun invokeSocketMethod(socket: SSLSocket, vararg parameters: Any?): Any? {
		val method = findMethod(socket.javaClass)
		if (method == null) {
			throw AssertionError("Method " + (secondary as String) + " not supported for object " + socket)
		}

		try {
			return method.invoke(socket, *parameters)
		} catch (e: IllegalAccessException) {
			val afe = AssertionError("Unexpectedly could not call: $method")
			afe.initCause(e)
			throw afe
		}
	}

	/**
	 * Runtime exceptions thrown by the target are rethrown unchanged; checked ones are wrapped in
	 * AssertionError.
	 */
	fun invokeSocketMethodChecked(socket: SSLSocket, vararg parameters: Any?): Any? {
		try {
			return invokeSocketMethod(socket, *parameters)
		} catch (targetException: InvocationTargetException) {
			val cause = targetException.targetException
			if (cause is RuntimeException) {
				throw cause
			}
			val afe = AssertionError("Unexpected exception")
			afe.initCause(cause)
			throw afe
		}
	}

	/**
	 * Unlike the other two callers, a missing method or an IllegalAccessException is silently
	 * skipped.
	 */
	fun invokeSocketMethodIgnoringResult(socket: SSLSocket, vararg parameters: Any?) {
		val method = findMethod(socket.javaClass)
		if (method != null) {
			try {
				method.invoke(socket, *parameters)
			} catch (targetException: InvocationTargetException) {
				val cause = targetException.targetException
				if (cause is RuntimeException) {
					throw cause
				}
				val afe = AssertionError("Unexpected exception")
				afe.initCause(cause)
				throw afe
			} catch (ignored: IllegalAccessException) {
			}
		}
	}

	/**
	 * A cached instance of the requested class is returned, and is first attached through
	 * ViewModelAttacher when the factory has a disposer. Otherwise the key is added to a copy of
	 * the extras. The three create overloads are tried in turn, each moving on at
	 * AbstractMethodError. The previous instance under the key is then replaced and cleared.
	 */
	fun getViewModel(reference: ClassReference, key: String): ViewModelBaseAlias {
		val store = primary as ModelStore
		val vm = store.viewModels[key]
		val modelFactory = secondary as ViewModelProviderFactory
		if (reference.isInstance(vm)) {
			if (modelFactory is SwitchableFactory) {
				val disposer = modelFactory.disposer
				if (disposer != null) {
					val registry = modelFactory.registry
					ViewModelAttacher.attach(vm!!, registry!!, disposer)
				}
			}
			return vm as ViewModelBaseAlias
		} else {
			val extras: ModelExtras = MutableModelExtras(tertiary as ModelExtras)
			extras.map[ExtrasKey.VIEW_MODEL_KEY] = key
			val newVm: ViewModelBaseAlias = try {
				modelFactory.create(reference, extras)
			} catch (e: AbstractMethodError) {
				try {
					modelFactory.create(reference.java, extras)
				} catch (e1: AbstractMethodError) {
					modelFactory.create(reference.java)
				}
			}
			val oldVm = store.viewModels.put(key, newVm)
			oldVm?.`clear$lifecycle_viewmodel_release`()
			return newVm
		}
	}

	companion object {
		@JvmField
		var root: ConfigHolder? = null

		/**
		 * Builds the https settings URL on the held host: path segments spi, v2, platforms,
		 * android, gmp, the app id and settings, with build_version and display_version query
		 * parameters.
		 */
		@JvmStatic
		@Throws(MalformedURLException::class)
		fun buildSettingsUrl(holder: ConfigHolder): URL {
			val uriBuilder =
				Uri.Builder().scheme("https").authority(
					(holder.secondary as String)
				)
					.appendPath("spi")
					.appendPath("v2").appendPath("platforms")
					.appendPath("android").appendPath("gmp")
			val appInfo = holder.primary as AppDetails
			uriBuilder
				.appendPath(appInfo.appId)
				.appendPath("settings").appendQueryParameter(
					"build_version",
					appInfo.androidInfo.buildVersion
				)
				.appendQueryParameter(
					"display_version",
					appInfo.androidInfo.displayVersion
				)
			return URL((uriBuilder.build()).toString())
		}

		// Looks for the method on the nearest public class; the method itself must be public too.
		@JvmStatic
		fun findAccessibleMethod(
			clazz: Class<*>?,
			name: String?,
			parameterTypes: Array<Class<*>>
		): Method? {
			if (clazz == null) {
				return null
			}
			val method: Method
			try {
				// A non-public class is skipped by recursing to its superclass, so the lookup
				// reaches the nearest public ancestor; walking past the top yields null.
				if ((clazz.modifiers and Modifier.PUBLIC) == 0) {
					return findAccessibleMethod(clazz.superclass, name, parameterTypes)
				}
				method = clazz.getMethod(name, *parameterTypes)
			} catch (ignored: NoSuchMethodException) {
				return null
			}
			if ((method.modifiers and Modifier.PUBLIC) == 0) {
				return null
			}
			return method
		}

		/**
		 * Wraps the styled attributes in a kind 8 holder, with 0 as the default style resource;
		 * recycleAttributes releases the TypedArray afterwards.
		 */
		@JvmStatic
		fun obtainAttributes(
			context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int
		): ConfigHolder {
			return ConfigHolder(
				context,
				(context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
			)
		}
	}
}
