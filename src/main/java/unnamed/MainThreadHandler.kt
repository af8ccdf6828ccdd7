package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    const val defaultIndex = 0x0

    // Wraps an async handler for the main looper; failures are ignored
    init {
        // Any failure, including the reflective lookup, is swallowed and the result is discarded.
        runCatching { getAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }

    // Handler.createAsync is looked up reflectively
    @Suppress("DiscouragedPrivateApi")
    fun getAsyncHandler(looper: Looper): Handler {
        // Reflection on a static method, so null is passed as the receiver; a missing method
        // throws NoSuchMethodException.
        return Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        ).invoke(null, looper) as Handler
    }
}
