/*
 * Shows the weather forecast list for the signed-in user's location under a back-enabled toolbar.
 * onCreate copies an optional HomeState from the arguments into the view model. onViewCreated
 * wires the toolbar and list adapter and subscribes observers to the view model's LiveData. It
 * then either requests the forecast over the network or, when offline, signals the view model
 * instead.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ioniq.R

class WeatherForecastFragment : BaseFragment(0) {

  val binding by viewBinding(WeatherForecastBindingFunction.BINDER)
  /**
   * Created once on first access; the initializer's result is cast to UserViewModel, so a
   * different type fails at that first use.
   */
  val viewModel by lazy { LazyInitializer(15, this, ActivityProvider2(this, 11))() as UserViewModel }
  val forecastAdapter = FaqWeatherAdapter(1)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    val activeBrand = arguments?.getSerializable("extra_weather_state")
    // Arguments are optional; a present value that is not a HomeState throws ClassCastException.
    if (activeBrand != null) viewModel.homeState = activeBrand as HomeState
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(R.layout.fragment_weather_forecast, container, false)

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home)
      handleBackPress()
    // Up is handled by handleBackPress, yet the event is still passed to the superclass, whose
    // return value is reported.
    return super.onOptionsItemSelected(item)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    enableBackNavigation()
    setupToolbar(R.id.toolbar)
    configureActionBar(R.drawable.icn_arrow_left_white)
    val title = getString(R.string.forecast_title)
    binding.toolbarTitle.text = title
    binding.weatherForecastList.layoutManager = LinearLayoutManager(context)
    binding.weatherForecastList.adapter = forecastAdapter
    viewModel.unitLiveData.observe(viewLifecycleOwner, ForecastObserver(this, 0))
    viewModel.userLiveData.observe(viewLifecycleOwner, ForecastObserver(this, 1))
    viewModel.alertLiveData.observe(viewLifecycleOwner, ForecastObserver(this, 2))
    viewModel.errorLiveData.observe(viewLifecycleOwner, ForecastObserver(this, 3))
    viewModel.loginState.observe(viewLifecycleOwner, ForecastObserver(this, 4))
    viewModel.refreshState.observe(viewLifecycleOwner, ForecastObserver(this, 5))
    viewModel.logoutState.observe(viewLifecycleOwner, ForecastObserver(this, 6))
    // These values are set after the observers are attached so the observers receive the home
    // state and the city on this view creation.
    viewModel.loginState.setValue(viewModel.homeState)
    viewModel.logoutState.setValue((viewModel.user as UserSessionManager).user.location.city)
    if (NetworkUtils.isConnected(activity)) {
      viewModel.alertLiveData.emit()
      val repository = viewModel.user as UserSessionManager
      val latitude = repository.user.location.latitude
      val longitude = repository.user.location.longitude
      val skinType = repository.user.questionnaireData.skinType.value
      val schedulers = viewModel.scheduler
      // The request runs on the IO scheduler, and its result is delivered on the main scheduler.
      val forecast = viewModel.api.service.getWeatherForecast(latitude, longitude, skinType)
        .subscribeOn(schedulers.ioScheduler)
        .observeOn(schedulers.mainScheduler)
      val observer = ViewModelObserver(viewModel, 8)
      forecast.subscribe(observer)
      viewModel.loadState.add(observer)
    } else {
      viewModel.userLiveData.emit()
    }
  }

  companion object
}
