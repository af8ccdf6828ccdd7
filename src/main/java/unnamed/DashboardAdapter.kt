/*
 * Shows dashboard cards of three kinds (weather, skin and news) in a RecyclerView. Each item's
 * class picks a layout resource id, and that id is also the view type. onCreateViewHolder inflates
 * the matching binding, and onBindViewHolder casts the holder back and fills it from the item.
 * Cards are replaced only through data, which refills the shared items list and redraws
 * everything. A tap on a card goes to the DashboardClickHandler passed in the constructor for that
 * card kind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvera.ioniq.App
import com.elvera.ioniq.model.dashboard.ui.DashboardListItem
import com.ioniq.R
import kotlin.jvm.internal.Ref
import java.util.Locale
import androidx.core.content.ContextCompat

class DashboardAdapter(
    val unitsConverter: UnitsConverter,
    val weatherClickListener: DashboardClickHandler,
    val skinClickListener: DashboardClickHandler,
    val newsClickListener: DashboardClickHandler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read by every adapter method; data returns this same instance, not a copy.
     */
    val items = arrayListOf<DashboardListItem>()

    /** The cards to show; setting them redraws the list. */
    var data: List<DashboardListItem>
        get() = items
        set(value) {
            // Clearing before adding makes the new list replace the old cards rather than extend
            // them; the full notify then rebinds every visible holder.
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * The layout id serves as the view type; any item that is neither a skin nor a news card falls
     * to the weather layout, so any other subtype reaches the weather branch in onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is DashboardListItem.SkinCardItem -> R.layout.dashboard_skin_card
        is DashboardListItem.NewsCardItem -> R.layout.dashboard_news_card
        else -> R.layout.dashboard_weather_card
    }

    /**
     * Branches on the same view type that onCreateViewHolder used, so each cast below matches the
     * holder class inflated for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.dashboard_weather_card -> {
                // Each bind creates a new LongRef, so a recycled holder's new listener does not
                // share it with the listener set on an earlier bind.
                val weatherHolder = holder as WeatherViewHolder
                val weatherItem = items[position] as DashboardListItem.WeatherCardItem?

                weatherHolder.binding.root.setOnClickListener(
                    WeatherCardClickListener(Ref.LongRef(), weatherClickListener, weatherItem)
                )

                // Exactly one of the two containers is visible: with no weather model only the
                // empty container shows, and the city text below is still set.
                ViewUtils.setVisible(
                    weatherHolder.binding.weatherContainer,
                    weatherItem?.weatherUiModel != null
                )
                ViewUtils.setVisible(
                    weatherHolder.binding.emptyWeatherContainer,
                    weatherItem?.weatherUiModel == null
                )
                weatherItem?.weatherUiModel?.weatherState?.let {
                    weatherHolder.binding.weatherBackground.setImageResource(it.imageRes)
                }

                weatherHolder.binding.location.text = weatherItem?.city

                weatherItem?.weatherUiModel?.let {
                    weatherHolder.binding.temperatureValue.text =
                        unitsConverter.formatTemperature(it.temperature.toInt())

                    // Night is decided in two ways: under a polar condition by partOfDay being
                    // NIGHT, otherwise by isNight. In both cases night binds the night state and
                    // day binds the weather values.
                    if (it.isPolarCondition) {
                        if (it.partOfDay == DayPart.NIGHT) {
                            weatherHolder.bindNightState()
                        } else {
                            weatherHolder.bindWeather(it)
                        }
                    } else {
                        if (it.isNight) {
                            weatherHolder.bindNightState()
                        } else {
                            weatherHolder.bindWeather(it)
                        }
                    }

                    // The UV text is the UV intensity's string resource, resolved through the
                    // card's own context.
                    weatherHolder.binding.uvValue.text = weatherHolder.binding.root.context.getString(
                        it.uvIntensity.stringRes)
                }
            }
            R.layout.dashboard_skin_card -> {
                val skinHolder = holder as SkinViewHolder
                val skinCardItem = items[position] as DashboardListItem.SkinCardItem?
                skinHolder.binding.root.setOnClickListener(
                    SkinCardClickListener(Ref.LongRef(), skinCardItem, skinClickListener)
                )
                // When userData is null nothing on the skin card is set here, so a recycled holder
                // keeps whatever it showed before.
                skinCardItem?.userData?.let {
                    // Skin types 1 and 2 get black value and label text, and any other type gets
                    // white; for example, type 4 gives white.
                    ContextCompat.getColor(
                        skinHolder.binding.root.context,
                        if (it.skinType == 1 || it.skinType == 2)
                            R.color.black else R.color.white).also { blackOrWhite ->
                        skinHolder.binding.skinTypeValue.setTextColor(blackOrWhite)
                        skinHolder.binding.skinTypeLabel.setTextColor(blackOrWhite)
                    }

                    skinHolder.binding.skinTypeValue.text = it.skinType.toString()
                    skinHolder.binding.skinTypeName.text = skinHolder.binding.root.context.getString(
                        SkinTypeLabel.fromSkinType(it.skinType).stringRes).uppercase(Locale.getDefault())

                    // The body care label comes from skinTension and flakySkin, combined by
                    // BodyResult.resolveSeasonType.
                    val tension = BodyResult.resolveSeasonType(
                        it.skinTension,
                        it.flakySkin
                    )
                    skinHolder.binding.bodyCareType.text = App.instance.getString(tension.stringRes)

                    // Types 1 to 6 each map to their own gradient drawable; any other type passes
                    // 0 as the resource id.
                    val skinDrawable = when (it.skinType) {
                        1 -> R.drawable.skin_type_one_gradient
                        2 -> R.drawable.skin_type_two_gradient
                        3 -> R.drawable.skin_type_three_gradient
                        4 -> R.drawable.skin_type_four_gradient
                        5 -> R.drawable.skin_type_five_gradient
                        6 -> R.drawable.skin_type_six_gradient
                        else -> 0
                    }
                    skinHolder.binding.skinToneGradient.setImageResource(skinDrawable)
                }
            }
            R.layout.dashboard_news_card -> {
                val newsHolder = holder as NewsViewHolder
                val newsCardItem = items[position] as DashboardListItem.NewsCardItem
                newsHolder.binding.root.setOnClickListener(
                    NewsCardClickListener(Ref.LongRef(), newsCardItem, newsClickListener)
                )
                // The tag is upper-cased in the default locale and falls back to an empty string
                // when news or its tag is null; the title is set even when it is null.
                newsHolder.binding.newsTag.text = newsCardItem.news?.tag?.uppercase(Locale.getDefault()) ?: ""
                newsHolder.binding.newsTitle.text = newsCardItem.news?.title

                ImageLoader.load(newsHolder.binding.newsImage, newsCardItem.news?.image)
            }
        }
    }

    /**
     * Any view type other than weather or news inflates the skin card, which matches the skin id
     * returned by getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.dashboard_weather_card -> {
                val binding = WeatherCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                WeatherViewHolder(binding)
            }
            R.layout.dashboard_news_card -> {
                val binding = NewsCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                NewsViewHolder(binding)
            }
            else -> {
                val binding = SkinCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SkinViewHolder(binding)
            }
        }
    }
}
