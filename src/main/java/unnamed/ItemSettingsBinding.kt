/*
 * Binding of a settings row that gives only its root; inflate and bind follow the same shape as
 * the other item bindings.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/item_settings.xml.
 */
class ItemSettingsBinding private constructor(
    private val rootView: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSettingsBinding {
            // Inflates the row unattached and adds it only when attachToParent is true and parent
            // is not null.
            val view = inflater.inflate(R.layout.item_settings, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * bind only casts, so a root that is not a LinearLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ItemSettingsBinding = ItemSettingsBinding(
                view as LinearLayout
        )
    }
}
