/*
 * Request payload of an email address plus a language string.
 */
package com.elvera.ioniq.model.user.request

data class EmailBody(
    val email: String,
    val language: String
)
