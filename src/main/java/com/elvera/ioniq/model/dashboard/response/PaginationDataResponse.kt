package com.elvera.ioniq.model.dashboard.response

/**
 * Both counts default to zero when pagination data is missing.
 */
data class PaginationDataResponse(
        val totalItems: Int = 0,
        val lastPageNumber: Int = 0
)
