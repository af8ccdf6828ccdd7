/*
 * An immutable event object that carries one flag: whether permissions were granted.
 */
package com.elvera.ioniq.model

class PermissionsEvent(val permissionsGranted: Boolean)
