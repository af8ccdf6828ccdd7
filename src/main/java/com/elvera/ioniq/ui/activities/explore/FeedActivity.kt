/*
 * Opens one feed or news screen chosen by the "screen_type" extra and finishes at once when no
 * screen type is given. Each screen reads the extra it needs: a category, an item id or a
 * dashboard model. The first fragment is added only on a fresh start, so a recreated activity
 * keeps its restored fragments.
 */
package com.elvera.ioniq.ui.activities.explore

import android.os.Bundle
import com.elvera.ioniq.model.dashboard.response.DashboardNewsModel
import com.elvera.ioniq.model.explore.categories.NewsCategory
import unnamed.ActivityQuestionnaireBinding
import unnamed.FeedDetailsFragment
import unnamed.FeedFragment
import unnamed.FragmentHostActivity
import unnamed.NewsDetailsFragment

class FeedActivity : FragmentHostActivity() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityQuestionnaireBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val screenType = intent.getStringExtra("screen_type").orEmpty()
        // Kept as a raw Serializable and cast to NewsCategory only in the category branch.
        val extraCategory = intent.getSerializableExtra("extra_category")
        val extraFeedItemId = intent.getStringExtra("extra_feed_item_id").orEmpty()
        // Delegated lazily, so the extra is read and cast only when the dashboard news branch uses
        // it; other screen types never touch it.
        val dashboardNewsModel by lazy { intent.getSerializableExtra("extra_data") as DashboardNewsModel }
        if (savedInstanceState == null) {
            if (screenType.isNotEmpty()) { // specified screen
                when (screenType) {
                    "category_list" -> {
                        val fragment = FeedFragment.newInstance(extraCategory as NewsCategory)
                        // Only the category list is shown with addToBackStack set to true.
                        showFragment(fragment, addToBackStack = true, animate = false)
                    }
                    "post_details" -> {
                        // A missing item id reaches the details fragment as an empty string.
                        showFragment(FeedDetailsFragment.newInstance(extraFeedItemId), addToBackStack = false, animate = false)
                    }
                    "dashboard_news_details" -> {
                        showFragment(NewsDetailsFragment.newInstance(dashboardNewsModel), addToBackStack = false, animate = false)
                    }
                }
            } else { // no screen is specified
                finish()
            }
        }
    }
}
