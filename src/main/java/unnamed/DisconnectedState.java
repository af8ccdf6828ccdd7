/*
 * Stateless singleton sprayer state reached through INSTANCE.
 */
package unnamed;

public final class DisconnectedState extends SprayerState {
    public static final DisconnectedState INSTANCE = new DisconnectedState();
}
