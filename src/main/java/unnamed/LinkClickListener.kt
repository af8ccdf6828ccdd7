/*
 * Handles clicks on a library list row, with kind choosing the action. Kind 0 opens the entry's
 * url with an ACTION_VIEW intent, kind 1 opens the entry's url or its source's url, and any other
 * value shows details through LibraryListItem. Failures to start an activity are silently caught.
 */
package unnamed

import android.content.Context

class LinkClickListener(
    val owner: LibraryListItem,
    val context: Context?,
    val kind: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                // context must be non-null for every kind, or the !! throws before any action
                // runs.
                val context = this.context!!
                // A null url becomes an empty string here, while an empty url is passed on as it
                // is.
                val s = owner.entry.url ?: ""
                try {
                    val data = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(s))
                    context.startActivity(data)
                } catch (e: Exception) {}
            }
            1 -> {
                val context = this.context!!
                val b = owner.entry
                // Prefer the entry's own link, fall back to its source link.
                val s = b.url?.takeIf { s -> s.isNotEmpty() }
                    ?: b.source?.url.orEmpty()
                try {
                    val data = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(s))
                    context.startActivity(data)
                } catch (e: Exception) {}
            }
            else -> {
                val context = this.context!!
                LibraryListItem.showDetails(context, owner.config, owner.entry)
            }
        }
    }
}
