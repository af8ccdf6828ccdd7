/*
 * Connects a single-value RxJava request to UserViewModel. The subscription's Disposable is held
 * in the AtomicReference this class extends, so disposing the observer cancels the request. The
 * one result or error is written into the view model's live data. Both callbacks cast viewModel to
 * UserViewModel whatever kind holds.
 */
package unnamed

import com.elvera.ioniq.model.weather.forecast.FormattedWeatherForecast
import com.elvera.ioniq.model.weather.forecast.WeatherForecast
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

/**
 * A request's observer that hands the answer to its view model, and can be disposed with the view
 * model's other requests. Kind 8: the weather forecast of UserViewModel, each day formatted in the
 * user's temperature unit into refreshState; a failure goes to errorLiveData.
 */
class ViewModelObserver(val viewModel: Any, val kind: Int) : AtomicReference<Disposable>(), SingleObserver<Any?>, Disposable {
    override fun onSubscribe(d: Disposable) {
        // setOnce accepts only the first Disposable. If one is already set, the new one is
        // disposed. If this observer was disposed first, the incoming one is disposed at once.
        DisposableHelper.setOnce(this, d)
    }

    override fun onSuccess(value: Any) {
        val model = viewModel as UserViewModel
        val forecast = value as WeatherForecast
        // toInt truncates each day's temperature toward zero before formatTemperature sees it;
        // 23.7 becomes 23.
        model.refreshState.value = forecast.dailyWeather.map {
            FormattedWeatherForecast(
                model.unitConverter.formatTemperature(it.temperature.toInt()),
                it.conditions, it.uVIndex, it.uvIntensity, it.weatherState, it.day, it.factor
            )
        }
    }

    override fun onError(e: Throwable) {
        (viewModel as UserViewModel).errorLiveData.value = e
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    /**
     * True only after dispose() has swapped in the DISPOSED marker. An observer that was never
     * subscribed holds null and reports false.
     */
    override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED
}
