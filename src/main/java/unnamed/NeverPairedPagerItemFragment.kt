/*
 * Shows one page of the never-paired pager, reading its page type from its arguments once.
 * newInstance stores the page under "pager_card", and onViewCreated fills the checkmark, history
 * view and title from it.
 */
package unnamed

import android.os.Bundle
import android.text.Html
import android.view.View
import com.ioniq.R

class NeverPairedPagerItemFragment : BaseFragment(R.layout.fragment_never_paired_pager_item) {
    private val binding by viewBinding(this, FragmentNeverPairedPagerItemBinding::bind)

    /**
     * Computed once on first use, then reused for the fragment's lifetime.
     */
    private val pageType by lazy(SwitchFunction0<Any?>(this, 9))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = pageType as NeverPairedPage?
        val main = binding
        // With no page type the view keeps its layout defaults.
        if (type != null) {
            main.checkmarkImage.setImageResource(R.drawable.icn_big_checkmark)
            // The history view is shown only for the HISTORY page.
            ViewUtils.setVisible(main.historyView, type == NeverPairedPage.HISTORY)
            val title = main.titleText
            // Only the SETTINGS text is parsed as HTML; other pages show their string as written.
            if (type == NeverPairedPage.SETTINGS) {
                val htmlText = getString(type.textRes)
                title.text = Html.fromHtml(htmlText)
            } else {
                title.text = getString(type.textRes)
            }
        }
    }

    companion object {
        fun newInstance(page: NeverPairedPage) = NeverPairedPagerItemFragment().apply { arguments = Bundle().apply { putSerializable("pager_card", page) } }
    }
}
