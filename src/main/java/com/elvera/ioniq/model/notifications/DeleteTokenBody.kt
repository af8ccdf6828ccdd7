/*
 * Holds a single device token string in one immutable data class.
 */
package com.elvera.ioniq.model.notifications

data class DeleteTokenBody(
    val deviceToken: String
)
