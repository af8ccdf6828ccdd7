/*
 * Both schedulers are read once when the provider is built, and the same instances go to every
 * request that uses this provider.
 */
package unnamed

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The RxJava schedulers of the app's requests: the work runs on [ioScheduler] and its result is
 * observed on [mainScheduler], Android's main thread.
 */
class SchedulerProvider {
    val ioScheduler: Scheduler = Schedulers.io()
    val mainScheduler: Scheduler = AndroidSchedulers.mainThread()
}
