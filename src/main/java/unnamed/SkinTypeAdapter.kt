/*
 * Adapts skin type picker items to rows of a checkable list. onCreateViewHolder inflates
 * item_skin_type, checks that three child views exist, and wraps the root and two text views in a
 * binding held by SkinTypeViewHolder. onBindViewHolder takes the item at the position from
 * currentList, sets both texts from its skin type's ordinal, mirrors the item's selection in the
 * row's checked state, and attaches a click listener that carries the item.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvera.ioniq.model.profile.SkinTypePickerItem
import com.elvera.ioniq.ui.view.CheckableImageView
import com.elvera.ioniq.ui.view.CheckableLinearLayout
import com.ioniq.R

class SkinTypeAdapter(val binding: CallbackDispatcher) : DiffListAdapter(SkinTypeDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_skin_type, parent, false) as CheckableLinearLayout
        // findChildViewById returns null when a view is absent from the layout, so all three
        // lookups are checked before use.
        val skinTypeName = ViewBindings.findChildViewById(view, R.id.skinTypeName) as TextView?
        val skinTypeSpecialName = ViewBindings.findChildViewById(view, R.id.skinTypeSpecialName) as TextView?
        val skinTypeCheck = ViewBindings.findChildViewById(view, R.id.skinTypeCheck) as CheckableImageView?
        if (skinTypeName == null || skinTypeSpecialName == null || skinTypeCheck == null) {
            val resources = view.resources
            // The message names the first missing view in the order check, name, special name. For
            // example, if both the name and the check are missing, skinTypeCheck is reported.
            throw NullPointerException("Missing required view with ID: " + (resources.getResourceName(if (skinTypeCheck == null) R.id.skinTypeCheck else if (skinTypeName == null) R.id.skinTypeName else R.id.skinTypeSpecialName)))
        }
        // The check view is required above, but only the root and the two text views go into the
        // binding.
        return SkinTypeViewHolder(FaqItemBinding(view, skinTypeName, skinTypeSpecialName))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val skinTypePickerItem = currentList.get(i) as SkinTypePickerItem
        val faqItemBinding = (holder as SkinTypeViewHolder).binding
        (faqItemBinding.primaryView as TextView).setText(when (skinTypePickerItem.skinType.ordinal) {
            0 -> R.string.profile_skin_type_1
            1 -> R.string.profile_skin_type_2
            2 -> R.string.profile_skin_type_3
            3 -> R.string.profile_skin_type_4
            4 -> R.string.profile_skin_type_5
            5 -> R.string.profile_skin_type_6
            else -> throw NoWhenBranchMatchedException()
        })
        (faqItemBinding.secondaryView as TextView).setText(when (skinTypePickerItem.skinType.ordinal) {
            0 -> R.string.profile_skin_type_1_extra
            1 -> R.string.profile_skin_type_2_extra
            2 -> R.string.profile_skin_type_3_extra
            3 -> R.string.profile_skin_type_4_extra
            4 -> R.string.profile_skin_type_5_extra
            5 -> R.string.profile_skin_type_6_extra
            else -> throw NoWhenBranchMatchedException()
        })
        (faqItemBinding.root as CheckableLinearLayout).setChecked(skinTypePickerItem.isSelected)
        // Each bind replaces the row's listener with a new one bound to the current item and this
        // adapter.
        holder.itemView.setOnClickListener(IndexedClickListener(3, this, skinTypePickerItem))
    }
}
