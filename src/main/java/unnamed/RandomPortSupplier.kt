/*
 * Returns a random Int of at least 65536.
 */
package unnamed

import kotlin.random.Random

@Suppress("FunctionName")
fun RandomPortSupplier(): Int {
    // nextInt yields 0..2147418111, so the result ranges from 65536 to Int.MAX_VALUE.
    return Random.nextInt(2147418112) + 65536
}
