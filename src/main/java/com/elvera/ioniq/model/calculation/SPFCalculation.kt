/*
 * Gson-mapped SPF result; each field reads the JSON key of the same name, including a nested
 * SPFTomorrow object.
 */
package com.elvera.ioniq.model.calculation

import com.google.gson.annotations.SerializedName

data class SPFCalculation (
    @SerializedName("duration")val duration:Number,
    @SerializedName("firstApply")val firstApply:Number,
    @SerializedName("renewApply")val renewApply:Number,
    @SerializedName("factor")val factor:String,
    @SerializedName("naturalProtection")val naturalProtection:Number,
    @SerializedName("tomorrow")val tomorrow:SPFTomorrow
)
