/*
 * A closed set of states, so a when over DashboardState covers every case without an else.
 */
package unnamed

import com.elvera.ioniq.model.dashboard.ui.DashboardData
import com.elvera.ioniq.model.dashboard.ui.DashboardListItem
import com.elvera.ioniq.model.user.response.UserResponse

/** What the dashboard shows, as NewsViewModel.state gives it to DashboardStateObserver. */
sealed class DashboardState

/** The cards to show, with the answer they were made from. */
class DataLoaded(val data: List<DashboardListItem>, val dashboardData: DashboardData) : DashboardState()

/**
 * An object, since loading carries no data.
 */
object Loading : DashboardState()

/**
 * error is nullable, so a network failure may arrive without its cause.
 */
class NetworkError(val error: Throwable?) : DashboardState()

/** The server no longer accepts the session: the user is logged out. */
class SessionExpired : DashboardState()

/** The user, who has no questionnaire data yet: the empty state. */
class UserLoaded(val user: UserResponse) : DashboardState()
