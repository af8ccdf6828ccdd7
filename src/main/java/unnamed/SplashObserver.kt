package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import com.elvera.ioniq.ui.activities.splash.SplashActivity
import com.ioniq.R

class SplashObserver(
  val activity: SplashActivity,
  val type: Int,
) : ValueObserver {
  override fun onChanged(result: Any?) {
    // type picks the action, and every branch ignores a null result.
    when (type) {
      0 -> {
        result ?: return
        result as String

        val request = com.bumptech.glide.a
          .c(activity)
          .e(activity)
          .l(Drawable::class.java)
        request.N = result
        request.P = true
        request.O = null
        request.w(SplashImageListener(activity))
        request.a(
            (DB0().d(FC.b) as DB0).r()
          ).A(activity.binding.splashImage)
      }
      1 -> {
        result ?: return

        activity.binding.splashImage.setImageResource(2131231220)
      }
      2 -> {
        result ?: return

        activity.binding.apply {
          popup.tvDialogTitle.text = activity.getString(R.string.app_mandatory_update_title)
          popup.tvDialogText.text =
            activity.getString(R.string.app_mandatory_update_description)
          // Mandatory update: skip is hidden, so the popup cannot be dismissed here.
          appUpdateSkip.gone()
          splashAnimation.invisible()
          popup.root.visible()
        }
      }
      3 -> {
        result ?: return

        activity.binding.apply {
          popup.tvDialogTitle.text = activity.getString(R.string.app_mandatory_update_title)
          popup.tvDialogText.text =
            activity.getString(R.string.app_optional_update_description)
          // Optional update: skip stays available.
          appUpdateSkip.visible()
          splashAnimation.invisible()
          popup.root.visible()
        }
      }
      4 -> {
        result ?: return
        result as String

        // If no app can open the link, finish is skipped and the splash screen stays.
        try {
          activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(result))
          )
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

        // Time left in a 3500 ms window since start. Started 3000 ms ago gives 500 ms; 3460 ms ago
        // gives 40 and fires now. startTimeMillis must use the elapsedRealtime clock.
        val delta = 3500 - (SystemClock.elapsedRealtime() - activity.startTimeMillis)
        if (delta <= 50) activity.handleDynamicLink()
        else activity.handler.postDelayed({ activity.handleDynamicLink() }, delta)
      }
      7 -> {
        result ?: return
        @Suppress("UNCHECKED_CAST")
        result as Pair<Boolean, Boolean>
        activity.apply {
          binding.progressBar.visible()
          binding.splashContainer.fitsSystemWindows = true
          FragmentNavigator.replaceFragment(
            this,
            R.id.fragmentContainer,
            TOSPPFragment.newInstance(
              "splash",
              result.first,
              result.second
            ),
            false,
            true,
            null,
            16
          )
        }
      }
      else -> {
        // Handles type 8 and any other unmatched value.
        result ?: return

        UM0.f(
          activity.binding.splashContainer,
          activity.getString(R.string.general_network_error_subtitle),
          -1
        ).g()
      }
    }
  }
}
