/*
 * Parses decimal text with an optional + or - sign into an Int. It returns null for an empty
 * string, a lone sign, any non-digit, or overflow. The value builds up as a negative number, so
 * Int.MIN_VALUE fits even though it has no positive counterpart.
 */
package unnamed

fun String.parseIntOrNull(): Int? {
    val length = length
    if (length == 0) return null

    var index: Int
    var limit: Int
    val isNegative: Boolean
    val firstChar = this[0]
    // Any character below '0' is treated as a possible sign.
    if (firstChar.compareTo('0') < 0) {
        index = 1
        limit = -Int.MAX_VALUE
        if (length == 1) return null
        when (firstChar) {
            '+' -> isNegative = false
            '-' -> {
                // Negative input may reach Int.MIN_VALUE, which is one below -Int.MAX_VALUE.
                limit = Int.MIN_VALUE
                isNegative = true
            }
            else -> return null
        }
    } else {
        index = 0
        limit = -Int.MAX_VALUE
        isNegative = false
    }

    // Coarse bound (-Int.MAX_VALUE / 36), narrowed to limit / 10 the first time it is crossed
    val limitForMaxRadix = -59652323
    var limitLength = limitForMaxRadix
    var result = 0

    while (index < length) {
        val digit = Character.digit(this[index].code, 10)

        if (digit < 0) {
            return null
        }

        if (result < limitLength) {
            if (limitLength != limitForMaxRadix) {
                return null
            }
            // For "-2147483648", limit / 10 is -214748364; a result below that would overflow once
            // multiplied by 10.
            limitLength = limit / 10
            if (result < limitLength) {
                return null
            }
        }

        val scaled = result * 10
        // This tests scaled - digit < limit without overflowing: for "2147483648", scaled is
        // -2147483640, which is below -2147483647 + 8, so the result is null.
        if (scaled < limit + digit) {
            return null
        }

        result = scaled - digit
        index++
    }

    // The result is never positive, so it is negated for unsigned or + input.
    return if (isNegative) {
        result
    } else {
        -result
    }
}
