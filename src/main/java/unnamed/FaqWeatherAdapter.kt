/*
 * Shows one of two kinds of rows in a RecyclerView, chosen once by the constructor's viewType: 0
 * gives FAQ question-and-answer rows, and any other value gives weather forecast rows. setData
 * copies a list into items and triggers a full rebind. onCreateViewHolder inflates the layout for
 * the mode and binds its required child views, failing with a NullPointerException that names the
 * first absent one. onBindViewHolder casts each holder and item to the mode's types and fills in
 * the texts, so every item must match the mode or binding throws ClassCastException.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.elvera.ioniq.model.faq.FaqQuestion
import com.elvera.ioniq.model.weather.forecast.FormattedWeatherForecast
import com.ioniq.R

/** Adapter showing FAQ questions, or weather forecast items for any other [viewType]. */
class FaqWeatherAdapter(val viewType: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds both FAQ and forecast items as Any; the type expected at bind time depends only on
     * viewType.
     */
    val items = ArrayList<Any>()

    /** Replaces the shown items. */
    fun setData(data: List<Any>) {
        // Clearing before adding replaces the items rather than appending, and since items is a
        // separate list, later additions or removals in data do not reach the adapter.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {

        // Every branch returns items.size, so the count is the same in both modes.
        return when (viewType) {
            ITEM_TYPE_FAQ -> items.size
            ITEM_TYPE_FORECAST -> items.size
            else -> items.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Switches on the adapter's own viewType, not the parameter, so every row in one adapter
        // uses the same layout.
        when (this.viewType) {
            ITEM_TYPE_FAQ -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_faq, parent, false)
                // missingId always names the view looked up last, so when a lookup returns null
                // the exception reports that view's resource name.
                var missingId = R.id.faqAnswer
                val faqAnswer = ViewBindings.findChildViewById(view, R.id.faqAnswer) as TextView?
                if (faqAnswer != null) {
                    missingId = R.id.faqQuestion
                    val faqQuestion =
                            ViewBindings.findChildViewById(view, R.id.faqQuestion) as TextView?
                    if (faqQuestion != null) {
                        return FaqViewHolder(
                                FaqItemBinding(view as LinearLayout, faqAnswer, faqQuestion)
                        )
                    }
                }
                throw NullPointerException(
                        "Missing required view with ID: ${view.resources.getResourceName(missingId)}"
                )
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_weather_forecast, parent, false)
                // The forecast layout follows the same pattern: day, factor, spf, temperature,
                // then weatherIcon are checked in order; for example, if factor is absent, the
                // message names R.id.factor.
                var missingId = R.id.day
                val day = ViewBindings.findChildViewById(view, R.id.day) as TextView?
                if (day != null) {
                    missingId = R.id.factor
                    val factor = ViewBindings.findChildViewById(view, R.id.factor) as TextView?
                    if (factor != null) {
                        missingId = R.id.spf
                        val spf = ViewBindings.findChildViewById(view, R.id.spf) as TextView?
                        if (spf != null) {
                            missingId = R.id.temperature
                            val temperature =
                                    ViewBindings.findChildViewById(view, R.id.temperature) as TextView?
                            if (temperature != null) {
                                missingId = R.id.weatherIcon
                                val weatherIcon =
                                        ViewBindings.findChildViewById(view, R.id.weatherIcon) as ImageView?
                                if (weatherIcon != null) {
                                    return ForecastViewHolder(
                                            ItemWeatherForecastBinding(
                                                    view as ConstraintLayout,
                                                    day,
                                                    factor,
                                                    spf,
                                                    temperature,
                                                    weatherIcon
                                            )
                                    )
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                        "Missing required view with ID: ${view.resources.getResourceName(missingId)}"
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            ITEM_TYPE_FAQ -> {
                // Casts fail with ClassCastException if a holder or item does not match the FAQ
                // mode.
                val holderReborn = holder as FaqViewHolder
                val item = items[position] as FaqQuestion
                // Question and answer are both read with the key "en", so only that entry is
                // shown.
                holderReborn.binding.faqQuestion.text = item.question["en"]

                holderReborn.binding.faqAnswer.text = item.answer["en"]
            }
            else -> {
                val holderReborn = holder as ForecastViewHolder
                val item = items[position] as FormattedWeatherForecast

                holderReborn.binding.temperature.text = item.temperature

                holderReborn.binding.weatherIcon.setImageResource(
                        item.weatherState.resourceIconDrawable
                )

                val day = item.day
                val view = holderReborn.binding.root

                // The first row is always labelled as today and its day view selected, whatever
                // day the item holds.
                if (position == 0) {
                    with(holderReborn.binding.day) {
                        text = view.context.getString(R.string.forecast_today)
                        isSelected = true
                    }
                } else {
                    // Maps English day names to localized strings; any other value, including
                    // "Sunday" or an unexpected name, falls to the Sunday string. For example,
                    // "Friday" at position 2 yields R.string.friday.
                    val dayValue =
                            when (day) {
                                "Monday" -> view.context.getString(R.string.monday)
                                "Tuesday" -> view.context.getString(R.string.tuesday)
                                "Wednesday" -> view.context.getString(R.string.wednesday)
                                "Thursday" -> view.context.getString(R.string.thursday)
                                "Friday" -> view.context.getString(R.string.friday)
                                "Saturday" -> view.context.getString(R.string.saturday)
                                else -> view.context.getString(R.string.sunday)
                            }

                    // The localized name passes through TextFormatter.format with 2 before
                    // display.
                    holderReborn.binding.day.text =
                            TextFormatter.format(2, dayValue)
                }

                // Compares with "natural" exactly, so a value differing only in case is shown as a
                // real factor.
                val natural = item.factor == SPF_NATURAL

                // For a natural factor the factor view shows the no-SPF text and the spf view is
                // hidden; otherwise the raw factor string is shown.
                with(holderReborn.binding.factor) {
                    if (natural) {
                        text = view.context.getString(R.string.forecast_no_spf)
                        holderReborn.binding.spf.hide()
                    } else {
                        text = item.factor
                    }
                }
            }
        }
    }

    /**
     * Any viewType other than ITEM_TYPE_FAQ already takes the forecast path, so ITEM_TYPE_FORECAST
     * only marks the intended second value.
     */
    companion object {
        private const val ITEM_TYPE_FAQ = 0
        private const val ITEM_TYPE_FORECAST = 1

        private const val SPF_NATURAL = "natural"
    }
}
