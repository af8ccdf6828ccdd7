/*
 * A Glide listener: on a failure it swaps in the default drawable itself, and on a success it
 * leaves everything to Glide.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ioniq.R

/**
 * Watches the load of the saved splash image: when it cannot be loaded (the file is gone or
 * unreadable), the splash screen shows the default image instead.
 */
class SplashImageListener(val activity: Activity) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // If the activity has no splashImage view, nothing is set.
        activity.findViewById<ImageView>(R.id.splashImage)?.setImageResource(R.drawable.splash_default_image)
        // Returning true tells Glide the failure is handled, so it does not apply its own error
        // drawable to the target.
        return true
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean =
        false
}
