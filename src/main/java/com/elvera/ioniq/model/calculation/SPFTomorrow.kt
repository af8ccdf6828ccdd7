/*
 * Gson-mapped object read from SPFCalculation's tomorrow key, with the same fields except that
 * timeUntilBurn replaces tomorrow.
 */
package com.elvera.ioniq.model.calculation

import com.google.gson.annotations.SerializedName

data class SPFTomorrow (
    @SerializedName("duration")val duration:Number,
    @SerializedName("firstApply")val firstApply:Number,
    @SerializedName("renewApply")val renewApply:Number,
    @SerializedName("factor")val factor:String,
    @SerializedName("naturalProtection")val naturalProtection:Number,
    @SerializedName("timeUntilBurn")val timeUntilBurn:Number
)
