package unnamed

import androidx.recyclerview.widget.RecyclerView

/** One day of the weather forecast. */
class ForecastViewHolder(val binding: ItemWeatherForecastBinding) : RecyclerView.ViewHolder(binding.root)
