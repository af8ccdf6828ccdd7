/*
 * Lets a caller reload a screen's network content without knowing the screen's type.
 */
package unnamed

/**
 * A screen that loads its content from the network and can load it again.
 */
interface NavigationHost {
    fun loadContent()
}
