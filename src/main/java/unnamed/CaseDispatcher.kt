/*
 * Routes each incoming value to one of several handlers, chosen by the integer kind. Each handler
 * casts the input and the two captured values to the types it needs. The handlers cover Bluetooth
 * scan results, a firmware update request and a DFU launch, dynamic link routing, battery warning
 * UI, About screen theming, place autocomplete and lookup, version bytes and user-exists errors.
 * Callers must pair each kind with matching captured values, or the casts throw
 * ClassCastException.
 */
package unnamed

import android.content.Context
import android.content.res.TypedArray
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.elvera.ioniq.firmwareupdate.DfuService
import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.location.UserLocation
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.material.card.MaterialCardView
import com.ioniq.R
import com.mikepenz.aboutlibraries.util.getThemeColor
import io.reactivex.internal.observers.ConsumerSingleObserver
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import retrofit2.HttpException
import no.nordicsemi.android.dfu.DfuServiceInitiator
import java.io.File
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

/**
 * One callback shared by several call sites; [kind] selects the behaviour and
 * [first] / [second] hold the values captured for it.
 */
class CaseDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {

    /**
     * Takes the kind fixed at construction and runs only the matching branch. Kinds 15 and above,
     * and negative kinds, go to the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Wraps the scanned device with the current time and pushes it to the emitter held
                // in second. Kind 2 does the same thing.
                val event = value as ScanResult
                val sprayer = BluetoothSprayer(event.bleDevice, System.currentTimeMillis())
                (second as ObservableEmitter<BluetoothSprayer>).onNext(sprayer)
            }
            // Ignores the incoming value and calls first with the byte array captured in second.
            1 -> {
                (first as Function1<Any?, Any?>).invoke(second as ByteArray)
            }
            2 -> {
                val event = value as ScanResult
                val sprayer = BluetoothSprayer(event.bleDevice, System.currentTimeMillis())
                (second as ObservableEmitter<BluetoothSprayer>).onNext(sprayer)
            }
            3 -> {
                val address = (second as RxBleDevice).bluetoothDevice.address
                val firmwareDownloader = first as FirmwareDownloader
                // Builds the firmware update request from the downloader's backend. It runs on the
                // io scheduler, goes through three PeekingSingle wrappers in a fixed order, and
                // delivers on the main scheduler.
                val request: Single<FirmwareUpdateResponse> =
                    firmwareDownloader.backend.service.getFirmwareUpdate()
                val schedulers = firmwareDownloader.rxSchedulers
                val subscribed = request.subscribeOn(schedulers.ioScheduler)
                val afterFirst = PeekingSingle(
                    subscribed,
                    ConsumerAdapter(FirmwareDownloaderAction(firmwareDownloader, 1), 3),
                    1
                )
                val afterSecond = PeekingSingle(
                    afterFirst,
                    ConsumerAdapter(FirmwareDownloaderAction(firmwareDownloader, 2), 1),
                    0
                )
                val observed = PeekingSingle(
                    afterSecond,
                    ConsumerAdapter(FirmwareDownloaderAction(firmwareDownloader, 0), 2),
                    1
                ).observeOn(schedulers.mainScheduler)
                // On success the first consumer receives the response, and on error the second one
                // does. Both get the device address read above.
                val observer = ConsumerSingleObserver(
                    ConsumerAdapter(FirmwareResultAction(firmwareDownloader, address, 0), 15),
                    ConsumerAdapter(FirmwareResultAction(firmwareDownloader, address, 1), 16)
                )
                // The observer is added to the downloader's CompositeDisposable after it
                // subscribes, so disposing that container ends the request.
                observed.subscribe(observer)
                (firmwareDownloader.lazyHelper.value as CompositeDisposable).add(observer)
            }
            4 -> {
                // Passes the scanned device to the callback before cancelling the downloader.
                val device = (value as ScanResult).bleDevice
                (first as Function1<Any?, Any?>).invoke(device)
                (second as FirmwareDownloader).cancel()
            }
            // Runs the captured callback before cancelling the downloader.
            5 -> {
                (first as Function0<*>).invoke()
                (second as FirmwareDownloader).cancel()
            }
            // Maps a dynamic link result to an entry screen name, or to null, and hands it to the
            // callback.
            6 -> {
                val linkResult = value as LinkResult?
                val callback = first as EntryScreenCallback
                if (linkResult == null) {
                    callback.onResult(null)
                } else {
                    val payload = linkResult.payload
                    // A missing payload and a null extension bundle both fall back to an empty
                    // Bundle. An empty bundle then takes the deepLink path.
                    var bundle: Bundle? = if (payload == null) Bundle() else payload.extensionBundle()
                    if (bundle == null) {
                        bundle = Bundle()
                    }
                    // Links that carry scionData are routed by their link id, read from scionData
                    // and then dynamic_link_app_open. The id defaults to an empty string when any
                    // level is missing.
                    if (bundle.containsKey("scionData")) {
                        val scionData = bundle.get("scionData") as Bundle?
                        val appOpenData =
                            (if (scionData != null) scionData.get("dynamic_link_app_open") else null) as Bundle?
                        var linkId = ""
                        if (appOpenData != null) {
                            val id = appOpenData.getString("dynamic_link_link_id", "")
                            if (id != null) {
                                linkId = id
                            }
                        }
                        var entryPoint: String? = null
                        // The match ignores case and login wins over expired. For example,
                        // "Promo-LoginScreen-Expired" gives login_screen, "EXPIRED_2" gives
                        // reactivation_screen, and an id with neither gives null.
                        if (linkId.contains("loginscreen", true)) {
                            entryPoint = "login_screen"
                        } else if (linkId.contains("expired", true)) {
                            entryPoint = "reactivation_screen"
                        }
                        callback.onResult(entryPoint)
                    } else {
                        // Without scionData the screen comes from the deep link URL. A URL
                        // containing "contact" in any case opens reactivation_screen, any other
                        // URL opens login_screen, and no URL gives null.
                        val deepLink: String? = payload?.deepLink
                        val uri = if (deepLink != null) Uri.parse(deepLink) else null
                        if (uri == null) {
                            callback.onResult(null)
                        } else {
                            val link = uri.toString()
                            if (link.contains("contact", true)) {
                                callback.onResult("reactivation_screen")
                            } else {
                                callback.onResult("login_screen")
                            }
                        }
                    }
                }
            }
            7 -> {
                // Only FirmwareUpdate and FullReleaseNotes states change the warning. Any other
                // state, including null, leaves the view as it is.
                val state = value as FirmwareUpdateStateBase?
                val viewBinding = first as PrefsBinding
                val fragment: Fragment = second as FirmwareUpdateFragment
                if (state is FirmwareUpdate) {
                    // Ordinal 0 shows the sprayer warning, 1 the mobile warning and 2 the combined
                    // warning. Any other ordinal hides the warning.
                    when (state.prefsSprayerData.batteryLowWarning.ordinal) {
                        0 -> {
                            viewBinding.prefsBatteryWarning.isVisible = true
                            viewBinding.prefsBatteryWarningText.setText(
                                fragment.context?.getString(R.string.prefs_low_sprayer_battery_warning)
                            )
                        }
                        1 -> {
                            viewBinding.prefsBatteryWarning.isVisible = true
                            viewBinding.prefsBatteryWarningText.setText(
                                fragment.context?.getString(R.string.prefs_low_mobile_battery_warning)
                            )
                        }
                        2 -> {
                            viewBinding.prefsBatteryWarning.isVisible = true
                            viewBinding.prefsBatteryWarningText.setText(
                                fragment.context?.getString(R.string.prefs_low_mobile_and_sprayer_battery_warning)
                            )
                        }
                        else -> {
                            viewBinding.prefsBatteryWarning.isVisible = false
                        }
                    }
                }
                if (state is FullReleaseNotes) {
                    // Applies the same ordinal mapping as above to the FullReleaseNotes state.
                    when (state.prefsSprayerData.batteryLowWarning.ordinal) {
                        0 -> {
                            viewBinding.prefsBatteryWarning.isVisible = true
                            viewBinding.prefsBatteryWarningText.setText(
                                fragment.context?.getString(R.string.prefs_low_sprayer_battery_warning)
                            )
                        }
                        1 -> {
                            viewBinding.prefsBatteryWarning.isVisible = true
                            viewBinding.prefsBatteryWarningText.setText(
                                fragment.context?.getString(R.string.prefs_low_mobile_battery_warning)
                            )
                        }
                        2 -> {
                            viewBinding.prefsBatteryWarning.isVisible = true
                            viewBinding.prefsBatteryWarningText.setText(
                                fragment.context?.getString(R.string.prefs_low_mobile_and_sprayer_battery_warning)
                            )
                        }
                        else -> {
                            viewBinding.prefsBatteryWarning.isVisible = false
                        }
                    }
                }
            }
            8 -> {
                (first as Function0<*>).invoke()
                val launcher = second as FirmwareUpdateHandler
                // Creates the DFU notification channel before the service is started.
                DfuServiceInitiator.createDfuNotificationChannel(AppContextProvider.appContext())
                // Uses the first paired device address, or an empty string when none is stored.
                val savedAddress =
                    (launcher.preferencesHolder as PreferencesHolder).pairedDevices().firstOrNull() as String?
                val macAddress = savedAddress ?: ""
                val initiator = DfuServiceInitiator(macAddress).setDeviceName("IONIQ ONE")
                // Both paths point to the same ioniq_ota_dfu.zip file in the app files directory.
                val firmwarePath = File(AppContextProvider.appContext().filesDir, "ioniq_ota_dfu.zip").path
                if (firmwarePath.isEmpty()) {
                    launcher.analytics.logEvent("firmware_download_failed")
                }
                val zipPath = File(AppContextProvider.appContext().filesDir, "ioniq_ota_dfu.zip").path
                // Packet receipt notifications are turned on before DfuService is started with the
                // app context.
                initiator.setZip(zipPath)
                    .setPacketsReceiptNotificationsEnabled(true)
                    .start(AppContextProvider.appContext(), DfuService::class.java)
            }
            9 -> {
                // The action runs before the error is passed to the error callback.
                val error = value as Throwable
                (first as Action).run()
                (second as ErrorCallback).onError(error)
            }
            10 -> {
                // Reads colours from the typed array by fixed index. Index 3 colours the name,
                // index 2 the version and author, and index 7 the three license views.
                val typedArray = value as TypedArray
                val aboutTextStyler = first as AboutTextStyler
                aboutTextStyler.name.setTextColor(typedArray.getColorStateList(3))
                aboutTextStyler.version.setTextColor(typedArray.getColorStateList(2))
                aboutTextStyler.author.setTextColor(typedArray.getColorStateList(2))
                val context = second as Context
                // When index 1 is absent, the divider colour falls back to the theme attribute,
                // and then to the light divider colour resource.
                aboutTextStyler.divider.setBackgroundColor(
                    typedArray.getColor(
                        1,
                        context.getThemeColor(
                            R.attr.aboutLibrariesDescriptionDivider,
                            ContextCompat.getColor(context, R.color.about_libraries_dividerLight_openSource)
                        )
                    )
                )
                aboutTextStyler.licenseName.setTextColor(typedArray.getColorStateList(7))
                aboutTextStyler.licenseVersion.setTextColor(typedArray.getColorStateList(7))
                aboutTextStyler.licenseAuthor.setTextColor(typedArray.getColorStateList(7))
            }
            11 -> {
                val typedArray = value as TypedArray
                val aboutCardStyler = first as AboutCardStyler
                val context = second as Context
                // The card background uses index 0, the title index 6, the dividers index 4, and
                // the remaining texts index 5. Each getColor call falls back to a theme attribute
                // and then to a colour resource.
                val card: MaterialCardView = aboutCardStyler.card
                card.setCardBackgroundColor(
                    typedArray.getColor(
                        0,
                        context.getThemeColor(
                            R.attr.aboutLibrariesCardBackground,
                            ContextCompat.getColor(context, R.color.about_libraries_card)
                        )
                    )
                )
                // The ripple colour is read from the card after its background is set, and stored
                // on the styler.
                aboutCardStyler.rippleColor = card.rippleColor
                aboutCardStyler.titleText.setTextColor(typedArray.getColorStateList(6))
                aboutCardStyler.versionText.setTextColor(typedArray.getColorStateList(5))
                aboutCardStyler.dividerA.setBackgroundColor(
                    typedArray.getColor(
                        4,
                        context.getThemeColor(
                            R.attr.aboutLibrariesOpenSourceDivider,
                            ContextCompat.getColor(context, R.color.about_libraries_dividerLight_openSource)
                        )
                    )
                )
                aboutCardStyler.licenseText.setTextColor(typedArray.getColorStateList(5))
                aboutCardStyler.dividerB.setBackgroundColor(
                    typedArray.getColor(
                        4,
                        context.getThemeColor(
                            R.attr.aboutLibrariesOpenSourceDivider,
                            ContextCompat.getColor(context, R.color.about_libraries_dividerLight_openSource)
                        )
                    )
                )
                aboutCardStyler.authorText.setTextColor(typedArray.getColorStateList(5))
                aboutCardStyler.extraText.setTextColor(typedArray.getColorStateList(5))
            }
            12 -> {
                // Builds one UserLocation per prediction, using the full text with no styling. Its
                // place id, city and country come from the prediction's id, primary text and
                // secondary text.
                val autocompleteResponse = value as FindAutocompletePredictionsResponse
                val autocompleteSuggestions = first as ArrayList<UserLocation>
                for (prediction in autocompleteResponse.autocompletePredictions) {

                    val finalString = prediction.getFullText(null).toString()
                    val location = UserLocation(finalString)
                    location.apply {
                        this.placeId = prediction.placeId
                        this.city = prediction.getPrimaryText(null).toString()
                        this.country = prediction.getSecondaryText(null).toString()
                    }

                    // Appends to the captured list without clearing it, so entries already in the
                    // list stay ahead of the new ones.
                    autocompleteSuggestions.add(location)
                }

                // Emits the whole list once and then completes, so each emitter receives a single
                // result.
                val emitter = second as ObservableEmitter<ArrayList<UserLocation>>
                emitter.onNext(autocompleteSuggestions)
                emitter.onComplete()
            }
            13 -> {
                // The city is set from the place name even when the place has no coordinates.
                val place: Place = (value as FetchPlaceResponse).place
                val locationService = first as LocationViewModel2
                (locationService.user as UserSessionManager).user.location.city = place.name.toString()

                val latLng: LatLng? = place.latLng
                // With coordinates, the session user gets the latitude and longitude, then weather
                // is fetched for the place. The chosen location is then updated with the same
                // coordinates, saved, and the user is refreshed.
                if (latLng != null) {
                    val repository = locationService.user as UserSessionManager
                    val latitude = latLng.latitude
                    repository.user.location.latitude = latitude
                    val longitude = latLng.longitude
                    repository.user.location.longitude = longitude
                    val placeName = place.name.toString()
                    locationService.fetchWeather(latLng.latitude, latLng.longitude, placeName)
                    val selectedLocation = second as UserLocation
                    selectedLocation.longitude = longitude
                    selectedLocation.latitude = latitude
                    repository.updateLocation(selectedLocation)
                    repository.refreshUser()
                }
            }
            14 -> {
                // The array needs at least 8 entries. Bytes are signed, so values above 127 come
                // out negative.
                val bytes = value as ByteArray
                // Bytes 6 and 7 carry the major and minor version numbers.
                val major = bytes[6]
                val minor = bytes[7]
                // For example, major 2 and minor 5 give "2.5" and 2.5f. Minor 10 and minor 1 both
                // give the float 2.1 for major 2, while their strings differ.
                val version = major.toInt().toString() + "." + minor.toInt()
                val versionNumber = (major.toInt().toString() + "." + minor.toInt()).toFloat()
                (first as Consumer<Pair<String, Float>>).accept(Pair(version, versionNumber))
            }
            else -> {
                // Handles errors from the user-exists request. A null value counts as a non-HTTP
                // error.
                val throwable = value as Throwable?
                val viewModel = first as UserExistsViewModel
                // The error state is emitted for every error, before the error type is checked.
                viewModel.errorState.emit()
                if (throwable is HttpException) {
                    // Only status 433 posts the pair of the captured string and the pending token,
                    // then refreshes the user. Other HTTP codes do nothing more.
                    if (throwable.code() == 433) {
                        val accountConflict = viewModel.pendingResult
                        val username = viewModel.pendingToken
                        accountConflict.postValue(Pair(second as String, username))
                        (viewModel.userInterface as UserSessionManager).refreshUser()
                    }
                } else {
                    viewModel.profileManageErrorEvent.emit()
                }
            }
        }
        // Returns Unit for every kind, so callers get no result from any branch.
        return Unit
    }
}
