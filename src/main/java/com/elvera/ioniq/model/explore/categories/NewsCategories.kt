/*
 * Pairs a list of news categories with a total count that defaults to zero.
 */
package com.elvera.ioniq.model.explore.categories

data class NewsCategories(
        val totalCount: Int = 0,
        val allNewsCategories: List<NewsCategory>
)
