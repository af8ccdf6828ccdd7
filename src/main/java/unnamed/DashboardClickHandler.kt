/*
 * Handles dashboard card clicks, with the constructor's type picking the card kind. Type 0 resets
 * the toolbar and switches navigation to the weather screen, and type 1 opens the questionnaire.
 * Any other type starts a news-details fetch, saves the news text to a private file and opens the
 * feed screen. The feed screen opens at once, without waiting for the fetch.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.elvera.ioniq.model.dashboard.response.DashboardNewsModel
import com.elvera.ioniq.model.dashboard.ui.DashboardListItem
import com.elvera.ioniq.ui.activities.explore.FeedActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import java.io.FileOutputStream

class DashboardClickHandler(private val fragment: DashboardFragment, private val type: Int) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        // Each branch casts p0 to its own card class, so a mismatched type and item throws
        // ClassCastException.
        when (type) {
            0 -> {
                val item = p0 as DashboardListItem.WeatherCardItem
                fragment.locationViewModel.value.toolbarState.value = ToolbarState.DEFAULT
                // The weather card opens the today screen, as the bottom navigation's weather tab does.
                fragment.locationViewModel.value.navigation.value = MainNavigation.WEATHER
            }
            1 -> {
                val item = p0 as DashboardListItem.SkinCardItem
                val intent = Intent(fragment.requireContext(), QuestionnaireActivity::class.java)
                // The questionnaire opens with a back action and no confirmation step.
                intent.putExtra("extra_show_back_action", true)
                intent.putExtra("extra_show_confirmation", false)
                fragment.startActivity(intent)
            }
            else -> {
                val item = p0 as DashboardListItem.NewsCardItem
                val value = fragment.newsViewModel.value
                // The request runs on the io scheduler and delivers on main. The action built with
                // 0 takes emitted values and the one built with 1 takes errors.
                val disposable = value.newsRepository.getNewsDetails().subscribeOn(value.schedulers.ioScheduler
                        ).observeOn(value.schedulers.mainScheduler).subscribe(NewsClickAction(value, item, 0), NewsClickAction(value, item, 1))
                // Kept in the view model's container so it can be disposed with the other news
                // requests.
                value.newsDisposable.add(disposable)

                // The news text goes to a private file; only the file name is passed on to the details screen.
                val text = item.news.text
                // MODE_PRIVATE truncates, so each click replaces the previous article's text in
                // this one file.
                val stream: FileOutputStream? = fragment.requireContext().openFileOutput("newsContentFile", Context.MODE_PRIVATE)
                // use closes the stream even if write throws. toByteArray encodes the text as
                // UTF-8.
                stream.use { it?.write(text.toByteArray()) }

                val news: DashboardNewsModel = item.news
                val context = fragment.requireContext()
                // The extra carries the file name in text's place instead of the article body.
                val model = news.copy(text = "newsContentFile")
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra("screen_type", "dashboard_news_details")
                intent.putExtra("extra_data", model)
                fragment.startActivity(intent)
            }
        }
    }
}
