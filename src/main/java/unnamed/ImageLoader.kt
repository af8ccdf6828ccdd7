/*
 * Two overloads wrap Glide requests: one for a URL with an optional placeholder, one for a
 * resource id.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads pictures into image views through Glide, which ties each request to the view's lifecycle.
 */
object ImageLoader {

    /**
     * Loads url into imageView. placeholder, when not 0, shows while loading and stays when the
     * url is null or fails to load.
     */
    @JvmStatic
    fun load(imageView: ImageView, url: String?, placeholder: Int = 0) {
        var request = Glide.with(imageView).load(url)
        // 0 means no placeholder, so neither the loading image nor the error image is set.
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder)
        }
        // into replaces any earlier request on the same view, so a reused view shows only its
        // latest image.
        request.into(imageView)
    }

    /**
     * Loads a raw or drawable resource, animated GIFs included, into imageView.
     */
    @JvmStatic
    fun load(imageView: ImageView, resourceId: Int) {
        // The Int goes to Glide's resource model, so a GIF resource plays as it does for a URL.
        Glide.with(imageView).load(resourceId).into(imageView)
    }
}
