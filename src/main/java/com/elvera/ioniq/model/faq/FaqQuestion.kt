package com.elvera.ioniq.model.faq

import java.util.HashMap

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Question and answer are keyed maps like FaqItem.name.
 */
data class FaqQuestion(
    @JsonField("_id")
    val id: String,
    @JsonField("question")
    val question: HashMap<String, String>,
    @JsonField("answer")
    val answer: HashMap<String, String>
)
