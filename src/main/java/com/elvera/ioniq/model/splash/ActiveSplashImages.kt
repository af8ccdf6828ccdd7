package com.elvera.ioniq.model.splash

import com.google.gson.annotations.SerializedName as BI0

/**
 * Active splash images object
 *
 * @property activeSplashImages list of active splash images
 */
data class ActiveSplashImages(
    @BI0("activeSplashImages") val activeSplashImages: List<String>
)
