package com.elvera.ioniq.model.splash

import com.google.gson.annotations.SerializedName

/**
 * Active splash images object
 *
 * @property activeSplashImages list of active splash images
 */
data class ActiveSplashImages(
    @SerializedName("activeSplashImages") val activeSplashImages: List<String>
)
