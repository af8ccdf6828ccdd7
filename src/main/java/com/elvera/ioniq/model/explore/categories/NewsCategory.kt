/*
 * Describes one news category: its title, creation time, and cover and small images, each with its
 * own id. It is Serializable, and id is read from the JSON key _id.
 */
package com.elvera.ioniq.model.explore.categories

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class NewsCategory(
        @SerializedName("_id")
        val id: String = "",
        val coverImage: String = "",
        val coverImageId: String = "",
        val smallImage: String = "",
        val smallImageId: String = "",
        val title: String = "",
        val createdAt: Long = 0L
) : Serializable
