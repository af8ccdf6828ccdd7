package com.elvera.ioniq.model.splash

/**
 * Terms and privacy request body
 *
 * @property acceptsPolicy is policy accepted
 * @property acceptsTerms are terms accepted
 */
data class TermsAndPrivacyRequestBody(val acceptsPolicy: Boolean, val acceptsTerms: Boolean)
