package unnamed;

/**
 * Deferred call that passes the two stored values to onSurfaceSizeChanged. The target must be a
 * Player.Listener, or the cast throws.
 */
public final class SeekAction implements com.google.android.exoplayer2.util.ListenerSet.Event<Object> {
    public final int windowIndex;
    public final int positionMs;

    public SeekAction(int windowIndex, int positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    @Override
    public final void invoke(Object target) {
        ((com.google.android.exoplayer2.Player.Listener) target).onSurfaceSizeChanged(this.windowIndex, this.positionMs);
    }
}
