/*
 * Request payload with a first and last name, both non-null strings.
 */
package com.elvera.ioniq.model.user.request

data class EditProfileBody(
    val firstName: String,
    val lastName: String
)
