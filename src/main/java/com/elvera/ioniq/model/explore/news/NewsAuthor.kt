package com.elvera.ioniq.model.explore.news

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Author of a news item or comment. Every field has a default, so Comment can start with an empty
 * author.
 */
data class NewsAuthor(
        @SerializedName("_id")
        val id: String = "",
        val fullName: String = "",
        val profileImage: String = ""
) : Serializable
