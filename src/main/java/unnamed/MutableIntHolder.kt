/*
 * Holds one Int that can be read and changed through a shared reference.
 */
package unnamed

class MutableIntHolder(var element: Int) {
   override fun toString(): String {
      return "IntRef(element = $element)@${hashCode().toString(16)}"
   }
}
