/*
 * Carries one boolean, expanded, which is fixed at construction.
 */
package com.elvera.ioniq.model.questionnaire

class EventScrollDisclaimer(val expanded: Boolean)
