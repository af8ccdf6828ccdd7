/*
 * Carries the sign-up details serialized as a registration request body.
 */
package com.elvera.ioniq.model.user.request

import com.google.gson.annotations.SerializedName

/**
 * Gson writes hasCheckedNewsletter under the JSON key acceptsNewsletter.
 */
data class UserRegisterBody(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    @SerializedName("acceptsNewsletter")
    val hasCheckedNewsletter: Boolean,
    val platform: String,
    val language: String
)
