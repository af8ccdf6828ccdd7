/*
 * Runs in the OkHttp chain for every request and reads the token fresh from shared preferences
 * each time, so logging in or out takes effect on the next request without rebuilding the client.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the signed-in user's token as the Authorization header with every request to the app's
 * server, i.e. to URLs under baseUrl; requests to other hosts (such as files fetched by URL) and
 * requests made while no token is stored go out unchanged.
 */
class AuthorizationInterceptor(val baseUrl: String, val sessionStore: DeviceApi) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // An empty token means logged out, as in UserSessionManager.hasToken.
        val token = (sessionStore as PreferencesHolder).sharedPreferences.getString("token", "") ?: ""
        // The check is a plain string prefix, so baseUrl must be written exactly as request URLs
        // begin, scheme and trailing slash included.
        if (token.isEmpty() || !request.url.toString().startsWith(baseUrl)) {
            return chain.proceed(request)
        }
        // header replaces any Authorization header already on the request rather than adding a
        // second one.
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
