/*
 * Provides string helpers, exposed to Java under the class name StringUtils2, that wrap Kotlin
 * string operations, plus a manual replace-all loop and a char copy with a fixed end.
 */
@file:JvmName("StringUtils2")

package unnamed

fun endsWith(text: String, part: String): Boolean = text.endsWith(part)

fun equalsIgnoreCase(first: String?, second: String?): Boolean {
    // Both null gives true; exactly one null gives false, because the nullable equals returns
    // false for a null argument and the elvis branch handles a null first.
    return (first?.equals(second, ignoreCase = true)) ?: (second == null)
}

fun regionMatchesCase(
    thisOffset: Int,
    otherOffset: Int,
    otherLength: Int,
    text: String,
    other: String,
    ignoreCase: Boolean
): Boolean {
    return when (ignoreCase) {
        true -> text.regionMatches(
            thisOffset,
            other,
            otherOffset,
            otherLength,
            ignoreCase
        )
        else -> text.regionMatches(
            thisOffset,
            other,
            otherOffset,
            otherLength
        )
    }
}

fun replaceAll(
    text: String,
    oldString: String,
    newString: String
): String {
    // Copies the text before each match and then the replacement, match by match; for example,
    // replacing X with YY in aXbXc finds indices 1 and 3 and yields aYYbYYc.
    var count = text.indexOf(oldString, 0, false)
    if (count >= 0) {
        val nOld = oldString.length
        val nNew = newString.length
        // An empty search string still has to advance by one character
        val step = if (nOld >= 1) nOld else 1
        val capacity = text.length - nOld + nNew
        // Negative only if the Int sum overflows; the value is just an initial size that fits a
        // single replacement.
        if (capacity < 0) throw OutOfMemoryError()
        var builder = StringBuilder(capacity)
        var j = 0
        do {
            builder = builder.append(text, j, count).append(newString)
            j = count + nOld
            // With an empty search string every index up to the length matches, so replacing the
            // empty string with - in ab gives -a-b-; this break stops at the end instead of
            // searching past it.
            if (count >= text.length) break
            count = text.indexOf(oldString, count + step, false)
        } while (count > 0)
        return builder.append(text, j, text.length).toString()
    }
    return text
}

fun startsWithAt(
    thisOffset: Int,
    text: String,
    prefix: String,
    ignoreCase: Boolean
): Boolean {
    if (!ignoreCase) return text.startsWith(prefix, thisOffset)
    // Compares prefix.length characters starting at thisOffset, and gives false when that region
    // runs past the end of text.
    return regionMatchesCase(thisOffset, 0, prefix.length, text, prefix, ignoreCase)
}

fun startsWith(text: String, part: String): Boolean = text.startsWith(part)

// Copies the characters from start up to the fixed end index 8
fun charsToString(chars: CharArray, start: Int): String {
    if (start < 0 || 8 > chars.size) {
        throw IndexOutOfBoundsException("startIndex: $start, endIndex: 8, size: ${chars.size}")
    }
    if (start > 8) {
        throw IllegalArgumentException("startIndex: $start > endIndex: 8")
    }
    // Copies 8 minus start characters; for example, start 3 copies indices 3 to 7, and start 8
    // gives an empty string.
    return String(chars, start, (8 - start))
}
