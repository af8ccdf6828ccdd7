/*
 * Rotates the FAQ arrow to 90 degrees when the category opens and back to 0 when it closes, and
 * asks for a scroll only on opening.
 */
package unnamed

/**
 * Follows a FAQ category's expandable layout: the arrow points down while it is open, and opening
 * it scrolls the list to [position].
 */
class ExpandListener(
    private val holder: FaqCategoryViewHolder,
    private val position: Int,
    private val scrollListener: (Int) -> Unit,
    private val binding: ItemFaqCategoryBinding
) : ExpandableLayout.OnExpandListener {

    override fun onExpandChanged(expanded: Boolean) {
        binding.faqArrow.rotation = if (expanded) 90f else 0f
        if (expanded) scrollListener(position)
    }
}
