package com.elvera.ioniq.model.faq

import java.util.HashMap

import com.google.gson.annotations.SerializedName as JsonField

/**
 * The name map holds one text per key, presumably a language code; lookups may miss.
 */
data class FaqItem(
    @JsonField("_id")
    val id: String,
    @JsonField("createdAt")
    val createdAt: Long,
    @JsonField("name")
    val name: HashMap<String, String>,
    @JsonField("questions")
    val questions: List<FaqQuestion>
)
