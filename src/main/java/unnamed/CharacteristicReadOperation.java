/*
 * Reads one GATT characteristic as a queued RxAndroidBle operation. startOperation issues the
 * Android read request. getCallback builds a Single that waits for the first read result carrying
 * this characteristic's UUID and maps it to its bytes. The base SingleResponseOperation is given
 * the CHARACTERISTIC_READ type and the timeout configuration, and runs the two together.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.polidea.rxandroidble2.exceptions.BleGattOperationType;
import com.polidea.rxandroidble2.internal.SingleResponseOperation;
import com.polidea.rxandroidble2.internal.connection.RxBleGattCallback;
import com.polidea.rxandroidble2.internal.logger.LoggerUtil;
import com.polidea.rxandroidble2.internal.operations.TimeoutConfiguration;
import com.polidea.rxandroidble2.internal.util.ByteAssociation;
import com.polidea.rxandroidble2.internal.util.ByteAssociationUtil;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.UUID;

/**
 * Reads the value of one GATT characteristic.
 */
public final class CharacteristicReadOperation extends SingleResponseOperation<byte[]>
{

    /**
     * Kept so toString can include the connection's MAC address.
     */
    public final BluetoothGatt gatt;

    /**
     * Its UUID selects the read result that belongs to this operation.
     */
    public final BluetoothGattCharacteristic characteristic;

    public CharacteristicReadOperation(final RxBleGattCallback bluetoothServices, final BluetoothGatt bluetoothGatt,
                                       final TimeoutConfiguration bluetoothGattProvider,
                                       final BluetoothGattCharacteristic characteristic)
    {
        // The base class takes the connection first and the callback second, the reverse of this
        // constructor's parameter order.
        super(bluetoothGatt, bluetoothServices, BleGattOperationType.CHARACTERISTIC_READ, bluetoothGattProvider);
        this.gatt = bluetoothGatt;
        this.characteristic = characteristic;
    }

    /**
     * Builds the response source for read results of this characteristic.
     */
    @Override
    public final Single<byte[]> getCallback(final RxBleGattCallback bluetoothServices)
    {
        Observable<ByteAssociation<UUID>> source = bluetoothServices.getOnCharacteristicRead();
        UUID uuid = characteristic.getUuid();
        // Reads of other characteristics on the same connection are ignored, so only results with
        // a matching UUID count.
        Predicate<? super ByteAssociation<UUID>> holder = ByteAssociationUtil.characteristicUUIDPredicate(uuid);
        Observable<ByteAssociation<UUID>> take = source.filter(holder);
        // Only the first matching result is taken, so the Single emits once. If the stream ends
        // before any match, the Single fails instead of succeeding.
        Single<ByteAssociation<UUID>> onErrorReturn = take.firstOrError();
        Function<ByteAssociation<?>, byte[]> isSuccess = ByteAssociationUtil.getBytesFromAssociation();
        return onErrorReturn.map(isSuccess);
    }

    /**
     * Starts the read on the given connection.
     *
     * @return true if the read was started.
     */
    @Override
    public final boolean startOperation(BluetoothGatt bluetoothGatt)
    {
        // Android returns false when it refuses to start the read, for example while another GATT
        // operation is still running; the result goes to the base class.
        return bluetoothGatt.readCharacteristic(characteristic);
    }

    @Override
    public final String toString()
    {
        // Logs the MAC address, the characteristic UUID and its current cached value.
        return "CharacteristicReadOperation{" +
                LoggerUtil.commonMacMessage(gatt) +
                ", characteristic=" + new LoggerUtil.AttributeLogWrapper(characteristic.getUuid(), characteristic.getValue(), false) +
                '}';
    }
}
