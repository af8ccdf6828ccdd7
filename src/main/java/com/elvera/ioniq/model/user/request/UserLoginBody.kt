/*
 * Request payload of email and password credentials, both non-null strings.
 */
package com.elvera.ioniq.model.user.request

data class UserLoginBody(
    val email: String,
    val password: String
)
