package unnamed

import android.util.Log

/**
 * Logs the message of a failed remote config fetch.
 */
internal val remoteConfigFailureLogger: suspend (String) -> Unit = { messageSource ->
    Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: $messageSource")
}
