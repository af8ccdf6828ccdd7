/*
 * Declares an empty type whose instances carry no fields or behavior.
 */
package com.elvera.ioniq.model.notifications

class EventShowReminder
