package unnamed;

/**
 * Deferred call that passes the stored window index and position to G. The target must be a
 * Player, or the cast throws.
 */
public final class SeekAction implements Action {
    public final int windowIndex;
    public final int positionMs;

    public SeekAction(int windowIndex, int positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    @Override
    public final void accept(Object target) {
        ((Player) target).G(this.windowIndex, this.positionMs);
    }
}
