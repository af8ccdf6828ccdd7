/*
 * Request payload pairing the current password with the replacement password.
 */
package com.elvera.ioniq.model.user.request

data class ChangePasswordBody(
    val oldPassword: String,
    val newPassword: String
)
