@file:JvmName("DashboardDataResponseKt")

package com.elvera.ioniq.model.dashboard.response

import com.elvera.ioniq.model.dashboard.ui.DashboardData
import com.elvera.ioniq.model.dashboard.ui.DashboardListItem
import com.elvera.ioniq.model.user.response.UserResponse
import com.elvera.ioniq.model.weather.mapToWeatherUiModel

/**
 * Null news and user become empty defaults, so DashboardData never holds them as null.
 */
fun DashboardDataResponse.mapToDashboardUiModel(): DashboardData {
    return DashboardData(
            news ?: DashboardNewsResponse(),
            user ?: UserResponse(),
            weather?.mapToWeatherUiModel()
    )
}

/**
 * Order is weather, skin, unread news newest-reversed, then read news sorted by stored value.
 */
fun mapDashboardDataToDashboardList(dashboardData: DashboardData,
                                    cityName: String,
                                    mapOfReadPosts: Map<String, String>): List<DashboardListItem> {
    val dashboardList = mutableListOf<DashboardListItem>()
    // Sorted by value; associate keeps insertion order, so iteration follows the sort.
    val sortedLinkedMap = mapOfReadPosts.entries
            .sortedWith(Comparator { a, b -> compareValues(a.value, b.value) })
            .associate { it.key to it.value }

    dashboardList.add(
            DashboardListItem.WeatherCardItem(dashboardData.weather, cityName)
    )
    dashboardList.add(DashboardListItem.SkinCardItem(dashboardData.user.userData))

    val unreadNewsList = mutableListOf<DashboardListItem.NewsCardItem>()
    dashboardData.news.latestNews.forEach { newsItem ->
        if (!sortedLinkedMap.containsKey(newsItem.id))
            unreadNewsList.add(DashboardListItem.NewsCardItem(newsItem, null))
    }
    // Reverses the feed order of unread items before appending.
    unreadNewsList.reverse()
    dashboardList.addAll(unreadNewsList)

    // read posts follow the unread ones, ordered by their stored value
    sortedLinkedMap.entries
            .forEach { newsItem ->
                val newsModel = dashboardData.news.latestNews.firstOrNull { it.id == newsItem.key }
                // Read entries whose id is no longer in latestNews are skipped.
                newsModel?.let {
                    dashboardList.add(
                            DashboardListItem.NewsCardItem(it, newsItem.value)
                    )
                }
            }
    return dashboardList
}
