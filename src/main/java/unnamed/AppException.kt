/*
 * Exception with a message and an optional cause; the Int code is not stored.
 */
package unnamed

class AppException : Exception {

    constructor(msg: String, code: Int) : super(msg)

    constructor(msg: String?) : super(msg)

    constructor(msg: String?, e: Throwable?) : super(msg, e)
}
