/*
 * bind looks up the icon and title views by id on each call and replaces the row's click listener,
 * so a recycled holder reports only the item it was last bound to.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ioniq.R

/** One row of SettingsAdapter: the item's icon and title; a tap hands the item to the listener. */
class SettingsViewHolder(val binding: ItemSettingsBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: SettingsItem, listener: (SettingsItem) -> Unit) {
        requiredView<ImageView>(binding.root, R.id.settingsIcon).setImageResource(item.icon)
        requiredView<TextView>(binding.root, R.id.settingsTitle).setText(item.title)
        binding.root.setOnClickListener { listener(item) }
    }
}
