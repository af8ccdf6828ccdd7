package unnamed;

import java.util.concurrent.TimeUnit;

public final class ObservableSubscriber implements Controllable, Subscriber
{
    public final ChainedHolder upstream;
    public final DisposableSet disposables = new DisposableSet();


    public ObservableSubscriber(final GattCallbackHub webRtcBridge)
    {
        // MTU output events from the hub, passed through callbackScheduler with zero delay.
        upstream = new ChainedHolder(
                webRtcBridge
                        .observe(webRtcBridge.mtuOutput)
                        .delay(0L, TimeUnit.SECONDS, webRtcBridge.callbackScheduler),
                new LogOptionsHolder(16),
                7
        );
    }

    @Override
    public final void close()
    {
        disposables.dispose();
    }

    @Override
    public final void subscribeAll()
    {
        Dispatcher2 observer = DefaultCallbacks.ERROR_HANDLER;
        Holder holder = upstream;
        Disposable disposable = new Disposable(this, observer);
        holder.subscribe(disposable);
        // Stored in disposables so close() ends the subscription.
        DisposedState.set(disposables.resource, disposable);
    }

    @Override
    public final void onValue(Object value)
    {
        // Each value is cast and then ignored; a non-Integer value fails the cast.
        Integer rxTimeSliceOpcode = (Integer) value;
    }
}
