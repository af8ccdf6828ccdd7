/*
 * Wraps one ExoPlayerImpl and forwards each player call to it. Every forwarded call first runs
 * ensureAccessThread, which calls a() on the lock. The constructor calls c() on that lock in a
 * finally block, so c() runs whether or not building the implementation throws. Many getters call
 * y0 on the implementation and then read one of its fields directly. release and setVolume keep
 * their own logic here. release logs, then tears down the audio track, worker, listeners, playback
 * state, spatializer listener and surface in that order. setVolume applies a new volume only when
 * it changed.
 */
package unnamed;

import android.media.AudioTrack;
import android.media.Spatializer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoPlayerWrapper extends ComponentHolder {
    public final ConditionVariable lock = new ConditionVariable();
    public final ExoPlayerImpl player;

    public ExoPlayerWrapper(PlayerBuilder builder) {
        super(2);
        try {
            // The implementation receives this wrapper as its second argument.
            this.player = new ExoPlayerImpl(builder, this);
        } finally {
            // Placed in finally so it also runs when the ExoPlayerImpl constructor throws.
            this.lock.c();
        }
    }

    @Override
    public final void A(SurfaceView surfaceView) {
        ensureAccessThread();
        this.player.A(surfaceView);
    }

    @Override
    public final int B() {
        ensureAccessThread();
        return this.player.B();
    }

    @Override
    public final int D() {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        // Runs y0 and then reads field W directly instead of calling an accessor; the other field
        // getters below follow the same pattern.
        player.y0();
        return player.W;
    }

    @Override
    public final long E() {
        ensureAccessThread();
        return this.player.E();
    }

    @Override
    public final VideoSize F() {
        ensureAccessThread();
        return this.player.F();
    }

    @Override
    public final Looper G() {
        ensureAccessThread();
        // Unlike the other field reads, K is returned without calling y0 first.
        return this.player.K;
    }

    @Override
    public final boolean H() {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        player.y0();
        return player.X;
    }

    @Override
    public final long J() {
        ensureAccessThread();
        return this.player.J();
    }

    @Override
    public final void K(TextureView textureView) {
        ensureAccessThread();
        this.player.K(textureView);
    }

    @Override
    public final TrackGroups L() {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        player.y0();
        return player.f0;
    }

    @Override
    public final long N() {
        ensureAccessThread();
        return this.player.N();
    }

    @Override
    public final long O() {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        player.y0();
        return player.M;
    }

    @Override
    public final void Y(int windowIndex, int mediaItemIndex, long positionMs, boolean z) {
        ensureAccessThread();
        this.player.Y(windowIndex, mediaItemIndex, positionMs, z);
    }

    @Override
    public final void a() {
        ensureAccessThread();
        this.player.a();
    }

    @Override
    public final Tracks b() {
        ensureAccessThread();
        return this.player.b();
    }

    @Override
    public final void c(boolean z) {
        ensureAccessThread();
        this.player.c(z);
    }

    @Override
    public final boolean d() {
        ensureAccessThread();
        return this.player.d();
    }

    @Override
    public final long e() {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        player.y0();
        return player.N;
    }

    @Override
    public final long f() {
        ensureAccessThread();
        return this.player.f();
    }

    /**
     * Each forwarded method calls this before touching the implementation, so all of them pass
     * through lock.a().
     */
    public final void ensureAccessThread() {
        this.lock.a();
    }

    @Override
    public final long g() {
        ensureAccessThread();
        return this.player.g();
    }

    public final void release() {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        // The log line holds the player's identity hash in hex, a library tag, Util.e and the
        // module names.
        StringBuilder builder = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(player)))
                .append(" [ExoPlayerLib/2.19.1] [").append(Util.e).append("] [");
        HashSet modules = Constants.a;
        String moduleNames;
        // Only the read of Constants.b is done while holding the Constants class monitor; the
        // string is built outside it.
        synchronized (Constants.class) {
            moduleNames = Constants.b;
        }
        Log2.p("ExoPlayerImpl", builder.append(moduleNames).append("]").toString());
        player.y0();
        int sdkInt = Util.SDK_INT;
        // Below SDK 21, g0 may hold an AudioTrack; it is released and set to null, so a later pass
        // finds null and skips it.
        if (sdkInt < 21) {
            AudioTrack audioTrack = player.g0;
            if (audioTrack != null) {
                audioTrack.release();
                player.g0 = null;
            }
        }
        player.R.n();
        // These getClass calls only throw NullPointerException if T or U is null; they do nothing
        // else.
        player.T.getClass();
        player.U.getClass();
        player.S.c = null;
        player.S.a();
        PlayerWorker playerWorker = player.C;
        boolean released;
        // This block holds the worker's monitor. If P is not set and thread A is alive, it sends 7
        // through y, runs a ReleaseTask through f0 with L, and reads P back. Otherwise it counts
        // the worker as already released.
        synchronized (playerWorker) {
            if (!playerWorker.P && playerWorker.A.getThread().isAlive()) {
                playerWorker.y.d(7);
                playerWorker.f0(new ReleaseTask(playerWorker, 1), playerWorker.L);
                released = playerWorker.P;
            } else {
                released = true;
            }
        }
        // When P was still false after f0, event 10 with ErrorEvent(5) is queued on D before D.d()
        // runs.
        if (!released) {
            player.D.e(10, new ErrorEvent(5));
        }
        player.D.d();
        // Passing null to removeCallbacksAndMessages removes every pending callback and message on
        // that handler.
        player.A.a.removeCallbacksAndMessages(null);
        ListenerRegistry listenerRegistry = player.L;
        MediaSourceId mediaSourceId = player.J;
        // The list is a CopyOnWriteArrayList, so entries can be removed during the loop without
        // ConcurrentModificationException. Only holders whose b is the same object as J are
        // flagged and removed.
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) ((ListenerSet) listenerRegistry).b.s;
        for (ListenerHolder listenerHolder : (CopyOnWriteArrayList<ListenerHolder>) copyOnWriteArrayList) {
            if (listenerHolder.b == mediaSourceId) {
                listenerHolder.c = true;
                copyOnWriteArrayList.remove(listenerHolder);
            }
        }
        PlaybackInfo playbackInfo = player.y0;
        // When o is set, y0 is first replaced by the result of a(). Each following call's result
        // is stored back into y0 before p and q are set on it directly.
        if (playbackInfo.o) {
            player.y0 = playbackInfo.a();
        }
        player.y0 = player.y0.f(1);
        player.y0 = player.y0.b(player.y0.b);
        player.y0.p = player.y0.r;
        player.y0.q = 0L;
        MediaSourceId mediaSourceId2 = player.J;
        TaskQueue2 taskQueue2 = mediaSourceId2.y;
        Assertions.i(taskQueue2);
        taskQueue2.c(new DeferredAction(mediaSourceId2, 15));
        SpatializerHolder spatializerHolder = (SpatializerHolder) player.z;
        // The listener is removed only on SDK 32 or higher, the first level with Spatializer, and
        // only when both listener and handler are present. This happens under lock c.
        synchronized (spatializerHolder.c) {
            if (sdkInt >= 32) {
                SpatializerRef spatializerRef = spatializerHolder.g;
                if (spatializerRef != null) {
                    SpatializerListener spatializerListener = (SpatializerListener) spatializerRef.e;
                    if (spatializerListener != null && ((Handler) spatializerRef.d) != null) {
                        ((Spatializer) spatializerRef.c).removeOnSpatializerStateChangedListener(spatializerListener);
                        ((Handler) spatializerRef.d).removeCallbacksAndMessages(null);
                        spatializerRef.d = null;
                        spatializerRef.e = null;
                    }
                }
            }
        }
        // a and b are cleared outside the synchronized block, on every SDK level.
        spatializerHolder.a = null;
        spatializerHolder.b = null;
        player.p0();
        // The surface in i0 is released and cleared only if one is set.
        Surface surface = player.i0;
        if (surface != null) {
            surface.release();
            player.i0 = null;
        }
        player.t0 = PlaybackParams.s;
    }

    @Override
    public final Metadata h() {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        player.y0();
        return player.e0;
    }

    public final void setVolume(float volume) {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        player.y0();
        float clamped = Util.i(volume, 0.0F, 1.0F);
        // Nothing happens when the new value equals r0, so repeated calls with the same volume
        // send no update and no event.
        if (player.r0 != clamped) {
            player.r0 = clamped;
            // q0 receives the volume scaled by S.f, while r0 keeps the unscaled value. For S.f 0.5
            // and volume 0.8, q0 gets 0.4 and r0 stays 0.8.
            player.q0(1, 2, player.S.f * clamped);
            VolumeEvent event = new VolumeEvent(clamped);
            // Listeners are told through D with event 22, carrying the stored value.
            player.D.e(22, event);
        }
    }

    @Override
    public final boolean j() {
        ensureAccessThread();
        return this.player.j();
    }

    @Override
    public final void k(boolean z) {
        ensureAccessThread();
        this.player.k(z);
    }

    @Override
    public final int l() {
        ensureAccessThread();
        return this.player.l();
    }

    @Override
    public final MediaTrackInfo m() {
        ensureAccessThread();
        return this.player.m();
    }

    @Override
    public final void n() {
        ensureAccessThread();
        // This override only runs y0 on the implementation; no other player method is called.
        this.player.y0();
    }

    @Override
    public final void o(Player playerVar) {
        ensureAccessThread();
        this.player.o(playerVar);
    }

    @Override
    public final int p() {
        ensureAccessThread();
        return this.player.p();
    }

    @Override
    public final PlaybackParams q() {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        player.y0();
        return player.t0;
    }

    @Override
    public final void r(TextureView textureView) {
        ensureAccessThread();
        this.player.r(textureView);
    }

    @Override
    public final Cues s() {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        player.y0();
        return player.w0;
    }

    @Override
    public final Timeline t() {
        ensureAccessThread();
        ExoPlayerImpl player = this.player;
        player.y0();
        return player.y0.f;
    }

    @Override
    public final int u() {
        ensureAccessThread();
        return this.player.u();
    }

    @Override
    public final int v() {
        ensureAccessThread();
        return this.player.v();
    }

    @Override
    public final void w(int i) {
        ensureAccessThread();
        this.player.w(i);
    }

    @Override
    public final void x(Player playerVar) {
        ensureAccessThread();
        this.player.x(playerVar);
    }

    @Override
    public final int y() {
        ensureAccessThread();
        return this.player.y();
    }

    @Override
    public final void z(SurfaceView surfaceView) {
        ensureAccessThread();
        this.player.z(surfaceView);
    }
}
