/*
 * check runs the firmware request on the io scheduler and delivers its result on the main
 * scheduler. A response goes to a FirmwareUpdateCallback built with the sprayer's currentVersion
 * and the start, available and up-to-date callbacks. An error goes only to onError.
 */
package unnamed

import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse

/**
 * Asks the server for the sprayer firmware that is out now (firmwareupdate/mobile/get-active-update)
 * and hands the answer to a FirmwareUpdateCallback, which keeps its file URL for the download and
 * compares its version with the sprayer's.
 */
class UpdateState(
    val backend: UserApi,
    val schedulers: SchedulerProvider,
    val sharedPrefs: DeviceApi
) {

    /**
     * Returns the subscription's Disposable; nothing here disposes it, so the caller must hold and
     * dispose it.
     */
    fun check(
        currentVersion: Float,
        onStarted: () -> Unit,
        onUpdateAvailable: (FirmwareUpdateResponse) -> Unit,
        onUpToDate: () -> Unit,
        onError: (Throwable) -> Unit
    ) = backend.service.getFirmwareUpdate()
        .subscribeOn(schedulers.ioScheduler)
        .observeOn(schedulers.mainScheduler)
        .subscribe(
            ConsumerAdapter(FirmwareUpdateCallback(onStarted, this, currentVersion, onUpdateAvailable, onUpToDate), 0),
            ConsumerAdapter(onError, 0)
        )
}
