package com.elvera.ioniq.model.explore.news

import com.elvera.ioniq.model.explore.categories.NewsCategory
import com.elvera.ioniq.model.explore.comments.Comment
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One news article with its category, author and comments; the id is read from the JSON field
 * "_id". The category may be null.
 */
data class NewsItem(
        @SerializedName("_id")
        val id: String = "",
        val title: String = "",
        val subtitle: String = "",
        val text: String = "",
        val image: String = "",
        val tag: String? = "",
        val createdAt: Long = 0L,
        val category: NewsCategory? = null,
        val author: NewsAuthor = NewsAuthor(),
        val comments: List<Comment> = emptyList()
) : Serializable
