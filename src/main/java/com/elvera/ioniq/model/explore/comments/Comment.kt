/*
 * Describes one comment on a news item, with its author, text and creation time.
 */
package com.elvera.ioniq.model.explore.comments

import com.elvera.ioniq.model.explore.news.NewsAuthor
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class Comment(
        @SerializedName("_id")
        val id: String = "",
        val author: NewsAuthor? = NewsAuthor(),
        val text: String = "",
        val createdAt: Long = 0L
) : Serializable
