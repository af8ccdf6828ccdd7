/*
 * A clickable link span that clears the clicked TextView's selection, redraws it and passes the
 * click to the View.OnClickListener in the pair's second slot; it draws the link underlined and
 * fake-bold, in dark gray resolved through the constructor TextView's theme.
 */
package unnamed

import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.ioniq.R

import kotlin.Pair

class LinkClickableSpan(@JvmField val linkPair: Pair<*, *>, @JvmField val textView: TextView) : ClickableSpan() {
    override fun onClick(view: View) {
        val spannable: Spannable = (view as TextView).text as Spannable
        // Setting the selection to offset 0 collapses any highlight the tap left on the link text
        // before the listener runs.
        Selection.setSelection(spannable, 0)
        view.invalidate()

        val onClickListener: View.OnClickListener = linkPair.second as View.OnClickListener
        onClickListener.onClick(view)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.isFakeBoldText = true
        val color: Int = textView.context.resources.getColor(R.color.grayscale_dark_gray, textView.context.theme)
        ds.color = color
    }
}
