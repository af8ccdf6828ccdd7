package unnamed

import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import java.util.function.Consumer

object ViewTranslationHelper {
    @JvmStatic
    fun translateResponses(tagsHost: TranslationHost, arr: LongSparseArray<ViewTranslationResponse?>) {
        val it = LongSparseArrayKeyIterator(arr)
        while (it.hasNext()) {
            val virtualId = it.nextKey()
            val response = arr[virtualId] ?: continue
            val value = TranslationApi.textResponseValue(response) ?: continue
            val text = value.text ?: continue
            // Long virtual IDs are truncated with toInt to index the tag array.
            val tag = (tagsHost.tags[virtualId.toInt()] as TranslationTag?)?.info ?: continue
            val action = tag.extras.props[TranslationActions.textKey] as ActionEntry? ?: continue
            val callback = action.action as ((TextValue) -> Boolean)? ?: continue
            callback(TextValue(text.toString()))
        }
    }

    /**
     * Handle the translation request
     *
     * @param tagsHost the host view
     * @param virtualIds the virtual IDs of the views to be translated
     * @param consumer the consumer of the request
     */
    fun requestTranslation(
        tagsHost: TranslationHost,
        virtualIds: LongArray,
        ints: IntArray,
        consumer: Consumer<ViewTranslationRequest>,
    ) {
        // Sends one request per virtual ID that has a tag and text lines. Lines are joined with
        // newlines; for example, "a" and "b" give "a\nb".
        for (i in virtualIds) {
            val tag = (tagsHost.tags[i.toInt()] as TranslationTag?)?.info ?: continue
            // Create request to let service handle the translation
            TranslationApi.startRequest()
            val requestBuilder = TranslationApi.createRequestBuilder(
                tagsHost.view.autofillId,
                tag.virtualId,
            )
            val text = tag.extras.props[TranslationProperties.linesKey] as List<*>? ?: continue
            val joined = TextJoiner.join("\n", text) ?: continue
            TranslationApi.setRequestValue(requestBuilder, TranslationRequestValue.forText(TextValue(joined)))
            consumer.accept(requestBuilder.build())
        }
    }

    /**
     * Apply the view translation responses to the views, on the main thread.
     *
     * @param tagsHost the host view
     * @param arr the translated responses in map format.
     */
    fun sendTranslationResponses(
        tagsHost: TranslationHost,
        arr: LongSparseArray<ViewTranslationResponse?>,
    ) {
        // Translation APIs need API 31 or later; below that, responses are dropped.
        if (Build.VERSION.SDK_INT < 31) return
        val mainThread = Looper.getMainLooper().thread == Thread.currentThread()
        // Views must be updated on the main thread. From another thread the work is posted to the
        // host view.
        if (mainThread) {
            translateResponses(tagsHost, arr)
        } else {
            tagsHost.view.post(
                NotifyRunnable(1, tagsHost, arr)
            )
        }
    }
}
