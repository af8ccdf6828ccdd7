/*
 * Gson model of one FAQ category: id, creation time, a string-keyed name map and its questions.
 */
package com.elvera.ioniq.model.faq

import java.util.HashMap

import com.google.gson.annotations.SerializedName

data class FaqItem(
    @SerializedName("_id")
    val id: String,
    @SerializedName("createdAt")
    val createdAt: Long,
    @SerializedName("name")
    val name: HashMap<String, String>,
    @SerializedName("questions")
    val questions: List<FaqQuestion>
)
