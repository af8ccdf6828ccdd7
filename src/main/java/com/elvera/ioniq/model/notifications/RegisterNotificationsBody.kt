/*
 * Groups device id, device token and timezone strings into one immutable value.
 */
package com.elvera.ioniq.model.notifications

data class RegisterNotificationsBody(
    val deviceId: String,
    val deviceToken: String,
    val timezone: String
)
