package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Reads the value of one GATT characteristic.
 */
public final class CharacteristicReadOperation extends GattResponseOperation
{

    public final BluetoothGattCharacteristic characteristic;

    public CharacteristicReadOperation(final GattCallbackHub bluetoothServices, final BluetoothGatt bluetoothGatt,
                                       final OperationTimeout bluetoothGattProvider,
                                       final BluetoothGattCharacteristic characteristic)
    {
        super(bluetoothGatt, bluetoothServices, MessageHolder.DEFAULT, bluetoothGattProvider);
        this.characteristic = characteristic;
    }

    /**
     * Builds the response source for read results of this characteristic.
     */
    @Override
    public final ResponseSource createRequest(final GattCallbackHub bluetoothServices)
    {
        // Read results from the hub, passed through callbackScheduler with zero delay and combined
        // with this characteristic's UUID.
        StreamSource source = bluetoothServices
                .observe(bluetoothServices.readOutput)
                .delay(0L, TimeUnit.SECONDS, bluetoothServices.callbackScheduler);
        UUID uuid = characteristic.getUuid();
        SwitchableHolder holder = new SwitchableHolder(uuid, 6);
        ChainedHolder take = new ChainedHolder(source, holder, 3);
        FirstResponse onErrorReturn = new FirstResponse(take);
        ResultMapper isSuccess = new ResultMapper(1);
        return new MappedResponse(
                onErrorReturn,
                isSuccess,
                1
        );
    }

    /**
     * Starts the read on the given connection.
     *
     * @return true if the read was started.
     */
    @Override
    public final boolean execute(BluetoothGatt bluetoothGatt)
    {
        // Android returns false when the read could not be started; that value is passed back
        // unchanged.
        return bluetoothGatt.readCharacteristic(characteristic);
    }

    @Override
    public final String toString()
    {
        return "CharacteristicReadOperation{" +
                BleLogUtils.describeGatt(gatt) +
                ", characteristic=" + new MultiTypeHolder(characteristic.getUuid(), characteristic.getValue(), false, 9) +
                '}';
    }
}
