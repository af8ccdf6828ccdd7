/*
 * A sealed hierarchy of the three dashboard card kinds, so a when over DashboardListItem can cover
 * every card without an else branch.
 */
package com.elvera.ioniq.model.dashboard.ui

import com.elvera.ioniq.model.dashboard.response.DashboardNewsModel
import com.elvera.ioniq.model.user.request.UserQuestionnaireData
import com.elvera.ioniq.model.weather.WeatherUiModel

sealed class DashboardListItem {

    data class WeatherCardItem(
        val weatherUiModel: WeatherUiModel?,
        val city: String
    ) : DashboardListItem()

    /**
     * The opened time is kept as a nullable String, so it must be parsed before any arithmetic.
     */
    data class NewsCardItem(
        val news: DashboardNewsModel,
        val timeOpenedInMilis: String?
    ) : DashboardListItem()

    data class SkinCardItem(
        val userData: UserQuestionnaireData?
    ) : DashboardListItem()
}
