package com.elvera.ioniq.model.explore.news

import com.elvera.ioniq.model.dashboard.response.PaginationDataResponse

/**
 * One page of a category's news, with the total count and the paging bounds.
 */
data class NewsItems(
        val totalCount: Int = 0,
        val allNews: List<NewsItem> = emptyList(),
        val paginationData: PaginationDataResponse = PaginationDataResponse()
)
