package com.elvera.ioniq.ui.activities.faq

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ApiService
import unnamed.FaqViewModel
import unnamed.SchedulerProvider
import unnamed.UserApi
import unnamed.AppKoinTest

@RunWith(RobolectricTestRunner::class)
class FaqActivityTest : AppKoinTest() {
    @Test
    fun faqShowsTheServersCategoriesAndOpensOneToItsQuestions() {
        val server = backend.BackendServer.start()
        try {
            showsCategoriesAndOpensOne()
        } finally {
            server.stop()
        }
    }

    private fun showsCategoriesAndOpensOne() {
        val app = RuntimeEnvironment.getApplication()
        val service = Retrofit.Builder().baseUrl(app.getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java)
        // The FaqViewModel definition the app's Koin modules are to hold.
        loadKoinModules(module { viewModel { FaqViewModel(UserApi(service), SchedulerProvider()) } })

        val activity = Robolectric.buildActivity(FaqActivity::class.java, Intent(app, FaqActivity::class.java))
            .setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.faqList)!!
        val deadline = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sprayer", first.findViewById<TextView>(R.id.faqCategory)!!.text.toString())
        val questions = first.findViewById<View>(R.id.expandableLayout)!!
        assertEquals(View.GONE, questions.visibility)

        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, questions.visibility)
        val inner = first.findViewById<RecyclerView>(R.id.expandableFaqList)!!
        inner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        inner.layout(0, 0, 1080, 1920)
        val question = inner.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("How do I pair the sprayer?", question.findViewById<TextView>(R.id.faqQuestion)!!.text.toString())
        assertTrue(question.findViewById<TextView>(R.id.faqAnswer)!!.text.isNotEmpty())
    }
}
