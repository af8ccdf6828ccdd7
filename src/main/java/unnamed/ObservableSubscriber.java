package unnamed;

import com.polidea.rxandroidble2.exceptions.BleGattException;
import com.polidea.rxandroidble2.internal.connection.ConnectionSubscriptionWatcher;
import com.polidea.rxandroidble2.internal.connection.RxBleGattCallback;
import io.reactivex.Observable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class ObservableSubscriber implements ConnectionSubscriptionWatcher, Consumer<Object>
{
    public final Observable<Integer> upstream;
    public final SerialDisposable disposables = new SerialDisposable();


    public ObservableSubscriber(final RxBleGattCallback webRtcBridge)
    {
        // MTU output events from the hub (passed through its callbackScheduler with zero delay),
        // resubscribed after a GATT error.
        upstream = webRtcBridge.getOnMtuChanged().retry(error -> error instanceof BleGattException);
    }

    @Override
    public final void onConnectionUnsubscribed()
    {
        disposables.dispose();
    }

    @Override
    public final void onConnectionSubscribed()
    {
        // Stored in disposables so onConnectionUnsubscribed() ends the subscription.
        disposables.set(upstream.subscribe(this, Functions.emptyConsumer()));
    }

    @Override
    public final void accept(Object value)
    {
        // Each value is cast and then ignored; a non-Integer value fails the cast.
        Integer rxTimeSliceOpcode = (Integer) value;
    }
}
