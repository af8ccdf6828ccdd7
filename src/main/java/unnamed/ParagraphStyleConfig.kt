/*
 * Holds paragraph text-style settings and rejects a negative line height at construction.
 * platformStyle, lineHeightStyle and textMotion are taken only as constructor parameters and are
 * not stored. Equality, hashing and the string form are built only from the stored fields.
 */
package unnamed

class ParagraphStyleConfig(
    val textAlign: Int,
    val textDirection: Int,
    val lineHeight: Long,
    val textIndent: TextIndentSpec?,
    platformStyle: RectChecks?,
    lineHeightStyle: LineHeightStyleSpec?,
    val lineBreak: Int,
    val hyphens: Int,
    textMotion: TextMotionSpec?,
) {
    init {
        // lineHeight must be the UNSPECIFIED marker or have a numeric value of at least zero. For
        // example, a value of -2 makes check throw IllegalStateException with "lineHeight can't be
        // negative (-2.0)".
        check(
            TextUnits.areEqual(lineHeight, TextUnits.UNSPECIFIED) || TextUnits.numericValue(lineHeight) >= 0f
        ) {
            "lineHeight can't be negative (${TextUnits.numericValue(lineHeight)})"
        }
    }

    /**
     * Each stored field is compared through its own helper, except textIndent and lineBreak, which
     * use plain equality. Two configs built with different platformStyle, lineHeightStyle or
     * textMotion arguments still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ParagraphStyleConfig) {
            return false
        }
        if (!TextAlignment.areEqual(textAlign, other.textAlign)) {
            return false
        }
        if (!TextDirections.areEqual(textDirection, other.textDirection)) {
            return false
        }
        if (!TextUnits.areEqual(lineHeight, other.lineHeight)) {
            return false
        }
        if (textIndent != other.textIndent) {
            return false
        }
        if (lineBreak != other.lineBreak) {
            return false
        }
        if (!Hyphenation.areEqual(hyphens, other.hyphens)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = textAlign.hashCode() * 31
        result = IntHashing.mix(textDirection, result, 31)
        result = LongHashing.mix(result, 31, lineHeight)
        // Adds textIndent's hash, or 0 when it is null. It then folds in two zero terms, each
        // followed by a multiply by 31. Because these terms are always 0, hashCode stays
        // consistent with equals, which ignores the unstored parameters.
        result = (((result + (textIndent?.hashCode() ?: 0)) * 31 + 0) * 31 + 0) * 31
        result = IntHashing.mix(lineBreak, result, 31)
        return IntHashing.mix(hyphens, result, 31) + 0
    }

    override fun toString(): String {
        // platformStyle, lineHeightStyle and textMotion always print as null, whatever values were
        // passed in.
        return "ParagraphStyle(textAlign=" + TextAlignment.describe(textAlign) +
                ", textDirection=" + TextDirections.describe(textDirection) +
                ", lineHeight=" + TextUnits.describe(lineHeight) +
                ", textIndent=" + textIndent +
                ", platformStyle=null, lineHeightStyle=null, lineBreak=" + LineBreaks.describe(lineBreak) +
                ", hyphens=" + Hyphenation.describe(hyphens) +
                ", textMotion=null)"
    }
}
