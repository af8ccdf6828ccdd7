/*
 * Handles the result of a splash-screen request, and observerType picks the branch: 0 means splash
 * images and any other value means the user. For images, it picks one URL that differs from the
 * stored one and loads it; image errors are dropped. For the user, it applies the result to
 * sm.user and keeps it on sm, and an HTTP 401 or 500 logs the session out.
 */
package unnamed

import com.elvera.ioniq.model.splash.ActiveSplashImages
import com.elvera.ioniq.model.user.response.UserResponse
import io.reactivex.observers.DisposableSingleObserver
import retrofit2.HttpException

/** Handles the splash screen requests: [observerType] 0 for splash images, any other value for the user. */
class ApiResponseObserver(val sm: SplashViewModel, val observerType: Int) : DisposableSingleObserver<Any>() {
    override fun onError(e: Throwable) {
        if(observerType==0)
        {
            // failures while loading splash images are ignored
        } else {
            if (e is HttpException) {
                if (e.code() == 401 || e.code() == 500) {
                    (sm.user as UserSessionManager).logout()
                }
            }
            // Runs for every error on the user branch, whether it is an HTTP error or not, as long
            // as termsChecked is set.
            if (sm.termsChecked) sm.retrySignal.emit()
        }
    }

    override fun onSuccess(response: Any) {
            if (observerType == 0) {
                val splashImages = (response as ActiveSplashImages)
                var savedSplashUrl =
                    (sm.sharedPrefs as PreferencesHolder).sharedPreferences.getString("splash_image_url", "") ?: ""
                // Example: with "a" saved, images [a, b, c] leave [b, c] and nextInt(2) picks one
                // of them; images [a] leave none, so nothing loads.
                val allImages: MutableList<String> = mutableListOf()
                for (imageUrl in splashImages.activeSplashImages) {
                    if (!imageUrl.contentEquals(savedSplashUrl)) {
                        allImages.add(imageUrl)
                    }
                }
                if(allImages.isNotEmpty()) {
                    if (allImages.size > 1){
                        SplashViewModel.loadSplashImage(sm, allImages[sm.random.nextInt(allImages.size)])
                    }
                    else{
                        SplashViewModel.loadSplashImage(sm, allImages[0])
                    }
                }
            } else {
                val userResponse = response as UserResponse
                BaseViewModel.applyUserResponse(sm.user, userResponse)
                // Stored before checkTerms runs, so sm.userResponse already holds this response at
                // that point.
                sm.userResponse = userResponse
                if (sm.termsChecked) sm.checkTerms()
            }
    }
}
