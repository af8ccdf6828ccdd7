/*
 * Reacts to values from splash-screen streams, and the type fixed at construction selects the
 * action. The actions are: load a remote splash image, show a fallback image, show the mandatory
 * or optional update prompt, open a link, handle a dynamic link now or after the splash minimum,
 * or open terms and privacy. Any other type shows a network-error snackbar. Every branch returns
 * early on a null value.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import com.elvera.ioniq.ui.activities.splash.SplashActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.ioniq.R

class SplashObserver(
  val activity: SplashActivity,
  val type: Int,
) : ValueObserver {
  override fun onChanged(result: Any?) {
    when (type) {
      0 -> {
        result ?: return
        // A non-String value throws ClassCastException here.
        result as String

        val request = Glide
          .with(activity)
          .load(result)
        request.listener(SplashImageListener(activity))
        // Disk and memory caching are both turned off, so each emission loads the image from its
        // source again.
        request.apply(
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
          ).into(activity.binding.splashImage)
      }
      1 -> {
        result ?: return

        activity.binding.splashImage.setImageResource(2131231220)
      }
      2 -> {
        result ?: return

        activity.binding.apply {
          appUpdateView.appUpdateTitle.text = activity.getString(R.string.app_mandatory_update_title)
          appUpdateView.appUpdateDescription.text =
            activity.getString(R.string.app_mandatory_update_description)
          // The mandatory prompt hides the skip button, so the update view offers no way past it.
          ViewUtils.setGone(appUpdateSkip)
          ViewUtils.setInvisible(lottieAnimation)
          ViewUtils.setVisible(appUpdateView.root)
        }
      }
      3 -> {
        result ?: return

        activity.binding.apply {
          appUpdateView.appUpdateTitle.text = activity.getString(R.string.app_mandatory_update_title)
          appUpdateView.appUpdateDescription.text =
            activity.getString(R.string.app_optional_update_description)
          // Only the description text and the visible skip button set this prompt apart from type
          // 2.
          ViewUtils.setVisible(appUpdateSkip)
          ViewUtils.setInvisible(lottieAnimation)
          ViewUtils.setVisible(appUpdateView.root)
        }
      }
      4 -> {
        result ?: return
        result as String

        try {
          activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(result))
          )
          // The splash activity finishes only after the link was handed off. If no app can open
          // it, the splash stays open.
          activity.finish()
        } catch (e: ActivityNotFoundException) {
          // No activity can open the link; ignore.
        }
      }
      5 -> {
        result ?: return

        activity.handleDynamicLink()
      }
    //if the remaining time is less than 50ms just fire the event right away
      6 -> {
        result ?: return

        // startTimeMillis must come from the elapsedRealtime clock for this to hold. Example: 1200
        // ms after start, delta is 2300 and the call is posted; at 3480 ms, delta is 20 and it
        // runs at once.
        val delta = 3500 - (SystemClock.elapsedRealtime() - activity.startTimeMillis)
        if (delta <= 50) activity.handleDynamicLink()
        else activity.handler.postDelayed({ activity.handleDynamicLink() }, delta)
      }
      7 -> {
        result ?: return
        @Suppress("UNCHECKED_CAST")
        result as Pair<Boolean, Boolean>
        activity.apply {
          ViewUtils.setVisible(binding.progressBar)
          binding.splashLayout.fitsSystemWindows = true
          FragmentNavigator.replaceFragment(
            this,
            R.id.fragmentContainer,
            TermsPrivacyFragment.newInstance(
              "splash",
              result.first,
              result.second
            ),
            false,
            true,
            null
          )
        }
      }
      else -> {
        // Any type outside 0..7 lands here.
        result ?: return

        Snackbar.make(
          activity.binding.splashLayout,
          activity.getString(R.string.general_network_error_subtitle),
          Snackbar.LENGTH_SHORT
        ).show()
      }
    }
  }
}
