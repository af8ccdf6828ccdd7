/*
 * Shows every SettingsItem enum constant as a row, and binds each row with the shared click
 * listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SettingsAdapter(val actionListener: (SettingsItem) -> Unit) :
    RecyclerView.Adapter<SettingsViewHolder>() {

    /**
     * A mutable copy of all constants in declaration order. Any edit needs a notify call before
     * the list shows it.
     */
    val items = SettingsItem.values().toMutableList()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.bind(items[position], actionListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SettingsViewHolder(
        ItemSettingsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
