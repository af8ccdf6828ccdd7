/*
 * Full unit names, used as UnitsWrapper values, and short unit abbreviations, as string constants
 * that Java reaches through the UnitsWrapperKt class.
 */
@file:JvmName("UnitsWrapperKt")

package com.elvera.ioniq.model

const val CELSIUS: String = "celsius"
const val FAHRENHEIT: String = "fahrenheit"

const val CENTIMETERS: String = "centimeters"
const val INCHES: String = "inches"

const val KILOGRAMS: String = "kilograms"
const val POUNDS: String = "pounds"

const val CM: String = "cm"
const val IN: String = "in"

const val KG: String = "kg"
const val LBS: String = "lbs"
