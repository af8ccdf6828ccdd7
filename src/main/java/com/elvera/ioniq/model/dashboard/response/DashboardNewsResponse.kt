package com.elvera.ioniq.model.dashboard.response

/**
 * Default list holds one empty news model, not an empty list.
 */
data class DashboardNewsResponse(
        var latestNews: List<DashboardNewsModel> = listOf(DashboardNewsModel()),
        val paginationData: PaginationDataResponse = PaginationDataResponse()
)
