/*
 * Gives WebFragment the shop's address and title from string resources. getString needs the
 * fragment attached, so they can only be read then.
 */
package unnamed

import com.ioniq.R

/**
 * The web shop, shown in MainActivity's container for the shop tab; while it is shown, back walks
 * its page history first.
 */
class WebShopFragment : WebFragment() {
    override val url: String
        get() = getString(R.string.shop_url)

    override val title: String
        get() = getString(R.string.shop_title)
}
