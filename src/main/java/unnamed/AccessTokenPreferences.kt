package unnamed

import android.content.Context
import android.content.SharedPreferences

class AccessTokenPreferences(i: Int) {
    @JvmField
    val preferences: SharedPreferences

    init {
        when (i) {
            1 -> {
                // Both values of i open the same private preferences file, so the argument does
                // not change the result.
                preferences = AppIdProvider.applicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences",
                    Context.MODE_PRIVATE)
            }
            else -> {
                preferences = AppIdProvider.applicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences",
                    Context.MODE_PRIVATE)
            }
        }

    }
}
