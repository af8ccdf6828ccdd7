/*
 * Adapts one stored target to MapFunction: apply casts the target and the input to the types its
 * kind selects, then either calls the target, reports to it or builds a new object from it. The
 * result goes back to the Rx chain as Any?.
 */
package unnamed

// FunctionAdapter2's other kinds: Rx Function wrappers of lambdas whose targets or result types exist nowhere (ModuleResult, Dispatcher, NewsSingle, Flag) and copies of Crashlytics' error sink and task chain; left out of the build.

class FunctionAdapter2(
    val target: Any,
    val kind: Int
) : MapFunction {
    /**
     * Kinds 0 to 3 force the input non-null with !!, so a null input throws NullPointerException
     * before the target is called.
     */
    override fun apply(input: Any?): Any? {
        // Each kind that has no branch of its own, 5 included, reaches the else branch and must
        // then carry a HandlerEvent input.
        when (kind) {
            0 -> {
                val module = target as ModuleInitializer
                return module.invoke(input!!) as ModuleResult
            }
            1 -> {
                val params = target as Dispatcher
                return params.invoke(input!!) as NewsSingle
            }
            2 -> {
                val dispatcher = target as Dispatcher
                // Kinds 2 and 3 run the same code; the cast to Unit turns the dispatcher's result
                // into the value this function returns.
                return dispatcher.invoke(input!!) as Unit
            }
            3 -> {
                val dispatcher = target as Dispatcher
                return dispatcher.invoke(input!!) as Unit
            }
            4 -> {
                // Input is cast without a null check, so a null throwable here would be reported
                // as a null Exception.
                val throwable = input as Throwable
                val sink = target as ErrorSink
                if (throwable is Exception) {
                    sink.report(throwable)
                } else {
                    // Errors that are not Exceptions are wrapped, so the sink only ever receives
                    // Exceptions.
                    sink.report(RuntimeException(throwable))
                }
                // The sink's own result is dropped, so every report in this kind returns the same
                // EmptyResult.INSTANCE.
                return EmptyResult.INSTANCE
            }
            6 -> {
                // The flag is read but not used; the target itself is returned.
                val flag = input as Boolean
                val sender = target as Flag
                return sender
            }
            else -> {
                // Any kind above 6 is handled as an event chain.
                val event = input as HandlerEvent
                val handler = target as Handler
                val future = handler.future
                // The Step gets the handler's future and the event, and andThen attaches a Branch
                // given the handler and the same event; the whole chain is what apply returns.
                val logic = Chain(Step(6, future, event), 3).andThen(Branch(3, handler, event))
                return logic
            }
        }
    }
}
