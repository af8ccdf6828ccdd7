/*
 * Dispatches one callback per instance: invoke casts the bound receiver and the argument to the
 * types that caseIndex picks, then runs that branch. The branches load news into NewsViewModel,
 * route errors to each view model's handleError, refresh FAQ and skin-type lists, and drive a
 * Bluetooth pairing on ErrorReporter. Pairing runs as a chain of instances. Case 10 subscribes
 * cases 11 and 12 as notification and indication callbacks. Once pairing is confirmed, case 12
 * sets connectionEstablished and reconnects with case 10 as the callback, which the flag then
 * makes do nothing. A receiver or argument of the wrong type for its case fails the cast.
 */
package unnamed

import android.util.TypedValue
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.elvera.ioniq.model.dashboard.response.DashboardDataResponse
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.profile.SkinTypePickerItem
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver
import java.util.UUID
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * caseIndex selects the branch in invoke; receiver is the object every branch casts to its target,
 * and the other parameters go unchanged to FunctionReferenceImpl.
 */
class CallbackDispatcher(
	arity: Int,
	receiver: Any?,
	owner: Class<*>,
	name: String,
	signature: String,
	flags: Int,
	val caseIndex: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
	override fun invoke(value: Any?): Any? {
		val target = receiver
		return when (caseIndex) {
			// The news request runs on the I/O scheduler and is delivered on the main one;
			// ConsumerSingleObserver takes the success consumer first, so the handler built with 1
			// gets the news and the one with 0 gets the error, both holding the dashboard response
			// that started the load.
			3 -> run {
				val response = value as DashboardDataResponse
				val viewModel = target as NewsViewModel

				val repository = viewModel.newsRepository
				val news = repository.getNewsDetails()
					.subscribeOn(viewModel.schedulers.ioScheduler)
					.observeOn(viewModel.schedulers.mainScheduler)
				val observer = ConsumerSingleObserver(
					ConsumerAdapter(DashboardResponseHandler(viewModel, response, 1), 25),
					ConsumerAdapter(DashboardResponseHandler(viewModel, response, 0), 26),
				)
				news.subscribe(observer)

				viewModel.newsDisposable.add(observer)

				kotlin.Unit
			}
			4 -> run {
				// Cases 4 and 5 both hand the error to NewsViewModel.handleError and differ only
				// in index.
				val exception = value as Throwable

				val viewModel = target as NewsViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			5 -> run {
				val exception = value as Throwable

				val viewModel = target as NewsViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			6 -> run {
				val state = value as RxBleConnectionState

				val viewModel = target as NewsViewModel

				// Any state other than CONNECTED posts false.
				viewModel.notifications.postValue(state == RxBleConnectionState.CONNECTED)

				kotlin.Unit
			}
			7 -> run {
				// The position arrives as a Number and is narrowed to Int before that single row
				// is refreshed.
				val position = (value as Number).toInt()

				val adapter = target as FaqCategoryAdapter

				adapter.notifyItemChanged(position)

				kotlin.Unit
			}
			8 -> run {
				val fragment = target as FaqListFragment

				// 64 dp is converted to pixels for the screen density; at density 2.0 this gives
				// 128 px, and the list then scrolls that far down.
				val maxDp = 32 * 2
				val maxPixels = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					maxDp.toFloat(),
					AppContextProvider.appContext().resources.displayMetrics
				).toInt()

				fragment.binding.recycler.smoothScrollBy(0, maxPixels)

				kotlin.Unit
			}
			9 -> run {
				val exception = value as Throwable

				// The receiver is itself a Consumer, so this case only forwards the error to it.
				val consumer = target as Consumer<Throwable>

				consumer.accept(exception)

				kotlin.Unit
			}
			10 -> run {
				val dispatcher = target as ErrorReporter

				// Subscriptions are made only while connectionEstablished is false.
				if (!dispatcher.connectionEstablished) {
					val uuid = String.format("b229%s-24a5-4032-b33e-112862199c52", "5d55")
					// Notifications go to case 11 and indications to case 12, each on its own
					// dispatcher bound to the same ErrorReporter; their failures go to
					// ErrorCallback2 with indexes 2 and 3.
					dispatcher.bluetoothCommunicator.subscribeToNotifications(
						UUID.fromString(uuid),
						CallbackDispatcher(1, dispatcher, ErrorReporter::class.java, "readByteZero", "readByteZero([B)V", 0, 11),
						ErrorCallback2(dispatcher, 2)
					)

					// uuid2 is built from the same template and suffix as uuid, so both
					// subscriptions use one characteristic.
					val uuid2 = String.format("b229%s-24a5-4032-b33e-112862199c52", "5d55")
					dispatcher.bluetoothCommunicator.subscribeToIndications(
						UUID.fromString(uuid2),
						CallbackDispatcher(1, dispatcher, ErrorReporter::class.java, "checkPairingState", "checkPairingState([B)V", 0, 12),
						ErrorCallback2(dispatcher, 3)
					)
				}

				kotlin.Unit
			}
			11 -> run {
				val bytes = value as ByteArray

				val dispatcher = target as ErrorReporter

				// The reversed binary string puts bit 0 at index 0. A failure is reported when bit
				// 0 or bit 4 is set; the string is padded to eight bits, so values below 16 are
				// read too.
				val reversed = Integer.toBinaryString(bytes[0].toInt()).padStart(8, '0').reversed()
				// For byte 17 the string becomes 10001000, index 0 is 1 and a failure is reported;
				// for byte 2 it is 01000000 and nothing happens. Bytes above 127 sign-extend to 32
				// bits, but the reversed string still starts with bit 0.
				if (reversed.length >= 5 && (reversed[0] == '1' || reversed[4] == '1')) {
					dispatcher.reportFailure()
				}

				kotlin.Unit
			}
			12 -> run {
				val bytes = value as ByteArray

				val dispatcher = target as ErrorReporter

				// An empty payload is ignored. Integer.toBinaryString drops leading zeros, so the
				// string is padded to eight bits and each bit read below sees its bit.
				if (bytes.size != 0) {
					// Byte 10 gives 01010000: bits 1 and 3 are set, so the confirmation is posted,
					// no write is made for bit 2, and the bit 3 branch completes pairing.
					val reversed = Integer.toBinaryString(bytes[0].toInt()).padStart(8, '0').reversed()

					// With neither bit 1 nor bit 3 set the pairing fails; either bit shows the
					// confirmation. Both calls do nothing while pairingProcess is null.
					if (reversed[1] != '1' && reversed[3] != '1') {
						dispatcher.pairingProcess?.onError(Throwable("Pairing process canceled"))
					} else {
						dispatcher.pairingProcess?.errorEvents?.postValue(PairingState.SHOW_PAIRING_CONFIRMATION)
					}

					if (reversed[2] == '1') {
						val uuid = String.format("b229%s-24a5-4032-b33e-112862199c52", "5d57")
						// When bit 2 is set, 2031 is written to the characteristic with the other
						// suffix; the result goes to ModuleInitializer(11) and errors to
						// ErrorCallback2 with index 4.
						dispatcher.bluetoothCommunicator.writeCharacteristic(uuid, "2031", ModuleInitializer(11), ErrorCallback2(dispatcher, 4))
					}

					if (reversed[3] == '1') {
						// The flag is set before connect, so when the case 10 callback passed
						// below runs, it skips the subscriptions.
						dispatcher.connectionEstablished = true

						val bluetoothSprayer = dispatcher.bluetoothSprayer
						// The library takes one connection to a sprayer at a time: the pairing's goes first.
						dispatcher.sprayerBleConnection.disconnect()
						dispatcher.sprayerBleConnection.connect(
							bluetoothSprayer,
							CallbackDispatcher(
								1,
								dispatcher,
								ErrorReporter::class.java,
								"onConnectionEstablished",
								"onConnectionEstablished(Lcom/polidea/rxandroidble2/RxBleConnection;)V",
								0,
								10
							),
							ErrorCallback2(dispatcher, 1)
						)

						// The saved set is first written back empty; then pairedDevices() is read
						// again and this sprayer's address is added, so the last write stores that
						// address.
						val preferencesHolder = dispatcher.sharedPrefs as PreferencesHolder
						val pairedDevices = HashSet(preferencesHolder.pairedDevices())
						pairedDevices.clear()

						preferencesHolder.sharedPreferences.edit().putStringSet("paired_devices", pairedDevices).apply()

						dispatcher.bluetoothSprayer.bleDevice.bluetoothDevice.address.also { address ->
							preferencesHolder.pairedDevices().also { devices ->
								devices.add(address)
								preferencesHolder.sharedPreferences.edit().putStringSet("paired_devices", devices).apply()
							}
						}
						// When bit 3 is set, PAIRING_SUCCESS is posted after the
						// SHOW_PAIRING_CONFIRMATION posted above.
						dispatcher.pairingProcess?.errorEvents?.postValue(PairingState.PAIRING_SUCCESS)
					}
				}

				kotlin.Unit
			}
			13 -> run {
				val exception = value as Throwable

				val viewModel = target as BluetoothSprayerViewModel

				// Sprayer data is reset on any error; only a BleDisconnectedException also posts the
				// disconnected state.
				if (exception is BleDisconnectedException) {
					// The lost connection is dropped, so the screen counts the sprayer disconnected.
					viewModel.sprayerBleConnection.disconnect()
					viewModel.sprayerState.postValue(SprayerUnavailableState)
					viewModel.sprayerData = BluetoothSprayerData()
				} else {
					viewModel.sprayerData = BluetoothSprayerData()
				}

				kotlin.Unit
			}
			14 -> run {
				val selected = value as SkinTypePickerItem

				val state = target as SkinTypePickerState

				val sink = state.sink
				// Items are matched with ==, so only those equal to the selected one get
				// isSelected true and all others are cleared; for [A, B, C] with B selected, only
				// B stays selected. A null list stays null, and null is posted.
				val current = sink.value as List<SkinTypePickerItem>?
				val updated = current?.map { item ->
					item.copy(isSelected = item == selected)
				}

				sink.postValue(updated)

				kotlin.Unit
			}
			15 -> run {
				val items = value as List<SkinTypePickerItem>?

				val adapter = target as SkinTypeAdapter

				adapter.submitList(items)

				kotlin.Unit
			}
			16 -> run {
				val exception = value as Throwable

				// Cases 16 to 20 all pass the error to PersonalDataViewModel.handleError.
				val viewModel = target as PersonalDataViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			17 -> run {
				val exception = value as Throwable

				val viewModel = target as PersonalDataViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			18 -> run {
				val exception = value as Throwable

				val viewModel = target as PersonalDataViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			19 -> run {
				val exception = value as Throwable

				val viewModel = target as PersonalDataViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			20 -> run {
				val exception = value as Throwable

				val viewModel = target as PersonalDataViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			21 -> run {
				val exception = value as Throwable

				// Cases 21, 22 and 24 to 26 pass the error to FirmwareUpdateViewModel.handleError.
				val viewModel = target as FirmwareUpdateViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			22 -> run {
				val exception = value as Throwable

				val viewModel = target as FirmwareUpdateViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			23 -> run {
				val response = value as FirmwareUpdateResponse

				val viewModel = target as FirmwareUpdateViewModel

				// The response and flag are set before BatteryWarningState is posted, so the
				// wrapped sprayerData already has firmwareUpdateAvailable; updateBatteryWarning
				// runs after the post.
				viewModel.updateResponse = response
				viewModel.sprayerData.firmwareUpdateAvailable = true

				viewModel.eventLiveData.postValue(BatteryWarningState(viewModel.sprayerData))
				viewModel.updateBatteryWarning()

				kotlin.Unit
			}
			24 -> run {
				val exception = value as Throwable

				val viewModel = target as FirmwareUpdateViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			25 -> run {
				val exception = value as Throwable

				val viewModel = target as FirmwareUpdateViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			26 -> run {
				val exception = value as Throwable

				val viewModel = target as FirmwareUpdateViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
			else -> run {
				// Every index without its own branch, including 0 to 2 and any above 26, lands
				// here and needs a FirmwareUpdateViewModel receiver.
				val exception = value as Throwable

				val viewModel = target as FirmwareUpdateViewModel

				viewModel.handleError(exception)

				kotlin.Unit
			}
		}
	}
}
