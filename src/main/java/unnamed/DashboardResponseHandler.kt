/*
 * Completes a dashboard load once the read news are fetched: on failure it hands over to the view
 * model; on success it maps the stored response to the UI model and publishes either the
 * empty-state user or the built card list.
 */
package unnamed

import com.elvera.ioniq.model.dashboard.response.DashboardDataResponse
import com.elvera.ioniq.model.dashboard.response.mapDashboardDataToDashboardList
import com.elvera.ioniq.model.dashboard.response.mapToDashboardUiModel

/**
 * The dashboard's answer once the read news are known (CallbackDispatcher kind 3): kind 1 shows the
 * cards with the news read so far, kind 0 takes the failure as NewsViewModel.handleError does.
 */
class DashboardResponseHandler(val viewModel: NewsViewModel, val response: DashboardDataResponse, val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // kind 0 treats value as a Throwable; any other kind treats it as the read-news map.
        if (kind == 0) return viewModel.handleError(value as Throwable)
        val data = response.mapToDashboardUiModel()
        // A null userData shows only the user, without building any cards.
        viewModel.state.value = if (data.user.userData == null) {
            UserLoaded(data.user)
        } else {
            // The city comes from the session's stored user, not from the response.
            DataLoaded(mapDashboardDataToDashboardList(data, viewModel.userSessionManager.user.location.city, value as MutableMap<String, String>), data)
        }
    }
}
