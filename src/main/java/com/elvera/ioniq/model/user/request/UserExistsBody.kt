/*
 * Request payload holding a token and a platform string, both required.
 */
package com.elvera.ioniq.model.user.request

data class UserExistsBody(
    val token: String,
    val platform: String
)
