/*
 * Builds one explicit intent by class name, so the screen is chosen only by the "screen_type"
 * extra and the activity need not be on this module's classpath.
 */
package unnamed

import android.content.Context
import android.content.Intent

/**
 * Intents that open a screen of ProfileContainerActivity: "screen_type" names the screen and
 * "extra_email" prefills the email of the login, forgot-password and reactivation screens.
 */
object ProfileContainerIntents {
    /**
     * The email defaults to an empty string, so "extra_email" is always present, empty when no
     * email is given.
     */
    @JvmStatic
    fun getStartIntent(context: Context, screenType: String, email: String = ""): Intent =
        Intent().setClassName(context, "com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity")
            .putExtra("screen_type", screenType)
            .putExtra("extra_email", email)
}
