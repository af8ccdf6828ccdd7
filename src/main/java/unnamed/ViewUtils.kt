/*
 * Provides helpers that switch views between enabled, dimmed, shown and hidden states, hide the
 * soft keyboard, show short toasts and make substrings of a TextView clickable. Each helper acts
 * only on the arguments passed and keeps no state between calls.
 */
package unnamed

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

object ViewUtils {
    /**
     * A disabled view is also dimmed to half alpha, and enableView restores full alpha, so the two
     * should be used as a pair.
     */
    fun disableView(view: View) {
        view.isEnabled = false
        view.alpha = 0.5f
    }

    fun enableView(view: View) {
        view.isEnabled = true
        view.alpha = 1.0f
    }

    fun setGone(view: View) {
        view.visibility = View.GONE
    }

    fun setVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    fun setInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    /** The names the screens also call setGone and setVisible by. */
    fun hide(view: View) = setGone(view)

    fun show(view: View) = setVisible(view)

    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        (imm as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A false condition gives GONE rather than INVISIBLE, so the view also gives up its layout
     * space.
     */
    fun setVisibilityIf(view: View, condition: Boolean) {
        view.visibility = if (condition) View.VISIBLE else View.GONE
    }

    /**
     * Null text shows nothing. The toast uses the application context, so no activity is needed.
     */
    fun showToast(text: String?) {
        text?.let {
            Toast.makeText(
                AppContextProvider.appContext(),
                it,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun underlineText(view: TextView) {
        view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Only the first occurrence of each pair's string gets a span. A missing string gives start
     * -1, setSpan then throws, and that pair is skipped. The spans are built on a copy of the
     * text, which then replaces the TextView's text, and LinkMovementMethod lets taps reach the
     * spans.
     */
    fun setClickableSpans(textView: TextView, vararg texts: Pair<String, View.OnClickListener>) {
        val ssb = SpannableString(textView.text)
        for(text in texts){
            val start = textView.text.indexOf(text.first)
            try {
                ssb.setSpan(
                    LinkClickableSpan(text, textView),
                    start,
                    start + text.first.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } catch (e:Exception){
                // The text to link is not present; leave it without a span.
            }
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(ssb, TextView.BufferType.SPANNABLE)
    }
}
