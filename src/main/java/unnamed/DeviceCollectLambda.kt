package unnamed

public class DeviceCollectLambda(
  private val collector: DeviceStateCollector,
  private val handler: DeviceEventHandler
) {
  /**
   * Suspend function for collecting device state events.
   */
  public suspend fun DeviceScope.invoke() {
    // Passes this DeviceScope receiver and the stored handler through to the collector.
    collector.collect(this, handler)
  }
}
