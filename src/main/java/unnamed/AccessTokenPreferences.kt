/*
 * Opens the private SharedPreferences file com.facebook.AccessTokenManager.SharedPreferences from
 * the Facebook SDK's application context and exposes it as a field; every value of i opens that
 * same file.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.facebook.FacebookSdk

class AccessTokenPreferences(i: Int) {
    @JvmField
    val preferences: SharedPreferences

    init {
        when (i) {
            1 -> {
                preferences = FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences",
                    Context.MODE_PRIVATE)
            }
            else -> {
                preferences = FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences",
                    Context.MODE_PRIVATE)
            }
        }

    }
}
