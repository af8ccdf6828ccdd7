/*
 * Holds the FAQ category list, with a count that defaults to zero.
 */
package com.elvera.ioniq.model.faq

data class FaqResponse(
    val totalCount: Int = 0,
    val allFAQs: List<FaqItem>
)
