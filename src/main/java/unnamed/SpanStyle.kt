/*
 * Holds an immutable set of text span attributes with value-based equality. The color is wrapped
 * into a ForegroundStyle at construction. fontStyle, fontSynthesis and fontFamily are accepted as
 * parameters but not stored, and drawStyle is always null. equals, hashCode and toString all go
 * over the stored fields in the same order.
 */
package unnamed

class SpanStyle(
    color: Long = Colors.UNSPECIFIED,
    fontSize: Long = TextUnits.UNSPECIFIED,
    fontWeight: FontWeightValue? = null,
    fontStyle: FontStyleValue? = null,
    fontSynthesis: FontSynthesisValue? = null,
    fontFamily: FontFamilyValue? = null,
    fontFeatureSettings: String? = null,
    letterSpacing: Long = TextUnits.UNSPECIFIED,
    baselineShift: BaselineShiftValue? = null,
    textGeometricTransform: GeometricTransform? = null,
    localeList: LocaleListValue? = null,
    background: Long = Colors.UNSPECIFIED,
    textDecoration: TextDecorationValue? = null,
    shadow: ShadowValue? = null
) {
    /**
     * Any color other than 16 becomes a SolidColorStyle, and 16 becomes UnspecifiedForeground. Two
     * styles built from the same color long therefore compare equal through ForegroundStyle.
     */
    @JvmField
    val color: ForegroundStyle = if (color != 16L) SolidColorStyle(color) else UnspecifiedForeground
    @JvmField
    val fontSize: Long = fontSize
    @JvmField
    val fontWeight: FontWeightValue? = fontWeight
    @JvmField
    val fontFeatureSettings: String? = fontFeatureSettings
    @JvmField
    val letterSpacing: Long = letterSpacing
    @JvmField
    val baselineShift: BaselineShiftValue? = baselineShift
    @JvmField
    val textGeometricTransform: GeometricTransform? = textGeometricTransform
    @JvmField
    val localeList: LocaleListValue? = localeList
    @JvmField
    val background: Long = background
    @JvmField
    val textDecoration: TextDecorationValue? = textDecoration
    @JvmField
    val shadow: ShadowValue? = shadow
    /**
     * No constructor parameter sets this field, so it is null in every instance. Because of that
     * it always matches in equals and adds 0 in hashCode.
     */
    @JvmField
    val drawStyle: DrawStyleValue? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpanStyle) return false
        // The Long-packed fields fontSize, letterSpacing and background are compared through the
        // TextUnits and Colors helpers. The nullable fields are compared with equals, and any
        // single mismatch returns false.
        if (!TextUnits.areEqual(fontSize, other.fontSize) || fontWeight != other.fontWeight ||
            fontFeatureSettings != other.fontFeatureSettings ||
            !TextUnits.areEqual(letterSpacing, other.letterSpacing) ||
            baselineShift != other.baselineShift || textGeometricTransform != other.textGeometricTransform ||
            localeList != other.localeList || !Colors.areEqual(background, other.background)
        ) {
            return false
        }
        // The color comparison uses ForegroundStyle equality, not the raw long that was passed in.
        return color == other.color && textDecoration == other.textDecoration &&
            shadow == other.shadow && drawStyle == other.drawStyle
    }

    override fun hashCode(): Int {
        val style = color
        // The hash is built from the wrapped style's parts (color, brush and alpha), so it stays
        // consistent with the ForegroundStyle comparison in equals.
        var result = style.color.hashCode() * 31
        val brush = style.brush
        result = (result + (brush?.hashCode() ?: 0)) * 31
        result = (style.alpha.hashCode() + result) * 31
        result = HashCodes.mixLong(result, 31, fontSize)
        // font style, font synthesis and font family are never kept and add nothing
        result = ((((result + (fontWeight?.weight ?: 0)) * 31 + 0) * 31 + 0) * 31 + 0) * 31
        result = HashCodes.mixLong((result + (fontFeatureSettings?.hashCode() ?: 0)) * 31, 31, letterSpacing)
        result = (result + (baselineShift?.multiplier?.hashCode() ?: 0)) * 31
        result = (result + (textGeometricTransform?.hashCode() ?: 0)) * 31
        result = HashCodes.mixLong((result + (localeList?.locales?.hashCode() ?: 0)) * 31, 31, background)
        result = (result + (textDecoration?.mask ?: 0)) * 31
        // Multiplying by 961 equals multiplying by 31, adding 0 and multiplying by 31 again, which
        // leaves an empty slot between shadow and drawStyle. For example, a shadow term of 2
        // becomes 1922.
        result = (result + (shadow?.hashCode() ?: 0)) * 961
        return result + (drawStyle?.hashCode() ?: 0)
    }

    /**
     * The unstored font fields and platformStyle are printed as literal null.
     */
    override fun toString(): String {
        val style = color
        return "SpanStyle(color=" + Colors.asString(style.color) + ", brush=" + style.brush + ", alpha=" + style.alpha +
            ", fontSize=" + TextUnits.asString(fontSize) +
            ", fontWeight=" + fontWeight + ", fontStyle=" + null + ", fontSynthesis=" + null + ", fontFamily=" + null +
            ", fontFeatureSettings=" + fontFeatureSettings + ", letterSpacing=" + TextUnits.asString(letterSpacing) +
            ", baselineShift=" + baselineShift +
            ", textGeometricTransform=" + textGeometricTransform + ", localeList=" + localeList +
            ", background=" + Colors.asString(background) +
            ", textDecoration=" + textDecoration + ", shadow=" + shadow + ", platformStyle=null, drawStyle=" + drawStyle + ")"
    }
}
