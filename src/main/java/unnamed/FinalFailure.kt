/*
 * Carries a Throwable as a FailureResult variant, exposed as a Java field.
 */
package unnamed

class FinalFailure(@JvmField val finalException: Throwable) : FailureResult()
