/*
 * Relays upstream events to a downstream observer through a scheduler worker. onNext and
 * onComplete run after the configured delay. onError is scheduled with zero delay, so an error can
 * run ahead of items still waiting. dispose cancels both the upstream and the worker.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class DelayedSubscriber implements StreamObserver, DisposableHolder
{

    public final StreamObserver downstream;
    public final long delay;
    public final TimeUnit unit;
    public final SchedulerWorker scheduler;

    public DisposableHolder upstreamDisposable;

    public DelayedSubscriber(final StreamObserver observer, final long delay,
                             final TimeUnit unit, final SchedulerWorker scheduler)
    {
        downstream = observer;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public final void onSubscribe(final DisposableHolder disposable)
    {
        // Stores the disposable only when DisposedState.validate accepts it, then hands itself to
        // downstream, so disposal from downstream goes through dispose().
        if (DisposedState.validate(this.upstreamDisposable, disposable))
        {
            this.upstreamDisposable = disposable;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onNext(final Object item)
    {
        DelayedEmission task = new DelayedEmission(7, this, item);
        scheduler.schedule(task, delay, unit);
    }

    @Override
    public final void onError(final Throwable throwable)
    {
        DelayedEmission task = new DelayedEmission(6, this, throwable);
        scheduler.schedule(task, 0L, unit);
    }

    @Override
    public final void onComplete()
    {
        SimpleRunnable task = new SimpleRunnable(this, 28);
        scheduler.schedule(task, delay, unit);
    }

    @Override
    public final void dispose()
    {
        // onSubscribe must have stored upstreamDisposable first.
        upstreamDisposable.dispose();
        scheduler.dispose();
    }
}
