/*
 * Starts the owner view's session and returns Unit, without using the scope it is given.
 */
package unnamed

class ResumeLambda(val owner: ComposeViewRunner) : suspend (DeviceScope) -> Any? {
    override suspend fun invoke(scope: DeviceScope): Any? {
        owner.view.session.start()
        return Unit
    }
}
