/*
 * Request payload carrying a token, newsletter consent and a language, all of them required.
 */
package com.elvera.ioniq.model.user.request

data class AuthSocialBody(
    val token: String,
    val acceptsNewsletter: Boolean,
    val language: String
)
