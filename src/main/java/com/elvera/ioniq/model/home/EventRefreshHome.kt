/*
 * Empty class with no state, so an instance carries only its type.
 */
package com.elvera.ioniq.model.home

class EventRefreshHome
