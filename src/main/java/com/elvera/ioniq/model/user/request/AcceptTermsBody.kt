/*
 * Request payload holding one newsletter-consent flag, which is false when omitted.
 */
package com.elvera.ioniq.model.user.request

data class AcceptTermsBody(
    val acceptsNewsletter: Boolean = false
)
