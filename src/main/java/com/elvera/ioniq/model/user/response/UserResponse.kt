/*
 * Holds a user's profile, consent flags and optional questionnaire data as read from JSON.
 */
package com.elvera.ioniq.model.user.response

import com.elvera.ioniq.model.user.request.UserQuestionnaireData
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, and Gson reads the id from the JSON key _id.
 */
data class UserResponse(
    val firstName: String? = "",
    val lastName: String? = "",
    val profileImage: String? = "",
    val socialLogin: Boolean = false,
    @SerializedName("_id")
    val id: String = "",
    val userData: UserQuestionnaireData? = null,
    val acceptsTerms: Boolean = false,
    val acceptsPolicy: Boolean = false
) : Serializable
