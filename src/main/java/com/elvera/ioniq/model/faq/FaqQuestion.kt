/*
 * Gson model of one FAQ entry whose question and answer texts are each string-keyed maps.
 */
package com.elvera.ioniq.model.faq

import java.util.HashMap

import com.google.gson.annotations.SerializedName

data class FaqQuestion(
    @SerializedName("_id")
    val id: String,
    @SerializedName("question")
    val question: HashMap<String, String>,
    @SerializedName("answer")
    val answer: HashMap<String, String>
)
