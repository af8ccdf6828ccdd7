/*
 * An immutable holder for explore categories, three news lists and travel mode options.
 */
package com.elvera.ioniq.model.explore

import com.elvera.ioniq.model.explore.categories.NewsCategory
import com.elvera.ioniq.model.explore.news.NewsItem
import com.elvera.ioniq.model.explore.travelmode.TravelModeOptions

/**
 * The lists default to empty, but travelMode has no default, so callers must pass it, even as
 * null.
 */
data class ExploreData (
    val categories: List<NewsCategory> = emptyList(),
    val trending: List<NewsItem> = emptyList(),
    val popular: List<NewsItem> = emptyList(),
    val latest: List<NewsItem> = emptyList(),
    val travelMode: TravelModeOptions?
)
