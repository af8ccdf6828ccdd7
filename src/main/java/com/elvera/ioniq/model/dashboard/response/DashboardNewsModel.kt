package com.elvera.ioniq.model.dashboard.response

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * The id is read from the JSON field "_id"; every field defaults so parsing tolerates gaps.
 */
data class DashboardNewsModel(
        @SerializedName("_id") val id: String = "",
        val title: String = "",
        val text: String = "",
        val tag: String? = "",
        val image: String = "",
        val createdAt: Long = 0L
) : Serializable
