/*
 * Holds an authorization result: token, user profile, consent flags and optional questionnaire
 * data.
 */
package com.elvera.ioniq.model.user.response

import com.elvera.ioniq.model.user.request.UserQuestionnaireData
import java.io.Serializable

/**
 * Only acceptsPolicy has a default (false); userData is nullable.
 */
data class AuthorizationResponse(
    val token: String,
    val firstName: String,
    val lastName: String,
    val existingUser: Boolean,
    val profileImage: String,
    val userId: String,
    val socialLogin: Boolean,
    val acceptsTerms: Boolean,
    val userData: UserQuestionnaireData?,
    val acceptsPolicy: Boolean = false
) : Serializable
