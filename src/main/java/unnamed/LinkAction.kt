package unnamed

/**
 * Bundles four optional span styles into one value with generated equality, copying and
 * destructuring.
 */
data class LinkAction(
    val first: SpanStyle?,
    val second: SpanStyle?,
    val third: SpanStyle?,
    val fourth: SpanStyle?
)
