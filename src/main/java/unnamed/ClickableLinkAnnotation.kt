/*
 * A clickable link annotation that carries a tag and an optional action, compared and hashed by
 * both.
 */
package unnamed

public class ClickableLinkAnnotation(
    tag: String,
    action: LinkAction?
) : LinkAnnotation() {

    @JvmField
    public val tag: String = tag

    @JvmField
    public val action: LinkAction? = action

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClickableLinkAnnotation) return false
        val z = other as ClickableLinkAnnotation
        return tag == z.tag && action == z.action && null == null
    }

    /**
     * A missing action adds 0, and the third term is always 0, so only tag and action change the
     * result.
     */
    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        return result
    }

    /**
     * Only the tag is printed, so annotations that differ only in action print the same.
     */
    public override fun toString(): String {
        return "LinkAnnotation.Clickable(tag=$tag)"
    }
}
