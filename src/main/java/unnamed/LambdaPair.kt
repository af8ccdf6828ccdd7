/*
 * A Reducer that delegates apply to function with the accumulator and value.
 */
package unnamed

class LambdaPair(
  val function: (Any?, Any?) -> Any?,
  val transform: (Any?) -> Any?): Reducer {

  override fun apply(f: Accumulator, t: Any?): Any? {
    return function(f, t)
  }
}
