/*
 * Implementers get the colour as a plain Int and decide on their own how to apply it.
 */
package unnamed

/**
 * A colour question page, told the colour that its illustration is tinted with.
 */
interface HairColorListener {
    fun onColorChanged(color: Int)
}
