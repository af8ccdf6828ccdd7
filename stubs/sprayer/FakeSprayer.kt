/*
 * One sprayer's state is shared by its client, device and connection proxy. Writes land in values
 * and writes, and notifications go through one subject per characteristic, cleared by switchOff
 * and when a connection ends. Calls to notify and switchOff, and the advertising and pairingAnswer
 * fields, set what the app sees.
 */
package sprayer

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleScanResult
import com.polidea.rxandroidble2.Timeout
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.scan.BackgroundScanner
import com.polidea.rxandroidble2.scan.IsConnectable
import com.polidea.rxandroidble2.scan.ScanCallbackType
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Stand-in for the IONIQ sprayer (no Bluetooth hardware here): a peripheral behind the
 * RxAndroidBle API with the sprayer's characteristics b229XXXX-24a5-4032-b33e-112862199c52.
 * A write is kept as the characteristic's value; the pairing request "200A" written to 5d57 is
 * answered on 5d55 with the pairing bits [pairingAnswer] (bit 1: confirm on the sprayer, bit 3:
 * paired). As RxAndroidBle, it takes one connection at a time (another fails with
 * BleAlreadyConnectedException). Switched off, its connection and notification streams end with
 * BleDisconnectedException, and it neither advertises nor takes a connection (refused as Android
 * reports a failed connection, disconnected with GATT status 133). A notification stream set up on a
 * connection that has ended gets no further values (RxAndroidBle ends it with an error; here it stays silent).
 */
class FakeSprayer(val macAddress: String = "C0:FF:EE:00:00:01") {

    var pairingAnswer: Byte = 0x0A
    /** Whether the sprayer is on and advertising, so that a scan finds it. */
    var advertising = true
    val values = HashMap<UUID, ByteArray>()
    val writes = ArrayList<Pair<UUID, ByteArray>>()
    private val notifications = HashMap<UUID, PublishSubject<ByteArray>>()
    val state = BehaviorSubject.createDefault(RxBleConnection.RxBleConnectionState.DISCONNECTED)

    private val service = BluetoothGattService(uuid("5d50"), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        for (id in listOf("5d51", "5d52", "5d53", "5d54", "5d55", "5d56", "5d57")) {
            addCharacteristic(BluetoothGattCharacteristic(uuid(id), 0x3A, 0x11))
        }
    }

    @Volatile private var link: PublishSubject<RxBleConnection>? = null
    private val connected = AtomicBoolean(false)

    /** The sprayer is switched off: its connection and notification streams end as Android reports it, disconnected. */
    fun switchOff() {
        advertising = false
        state.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED)
        val lost = BleDisconnectedException(macAddress, 19)
        synchronized(notifications) { notifications.values.forEach { it.onError(lost) }; notifications.clear() }
        link?.onError(lost)
    }

    fun notify(id: String, bytes: ByteArray) {
        values[uuid(id)] = bytes
        subject(uuid(id)).onNext(bytes)
    }

    private fun subject(uuid: UUID) = synchronized(notifications) { notifications.getOrPut(uuid) { PublishSubject.create() } }

    private fun characteristic(uuid: UUID): Single<BluetoothGattCharacteristic> =
        service.getCharacteristic(uuid)?.let { Single.just(it) }
            ?: Single.error(IllegalArgumentException("No characteristic $uuid"))

    private fun write(uuid: UUID, bytes: ByteArray): ByteArray {
        values[uuid] = bytes
        writes.add(uuid to bytes)
        if (uuid == uuid("5d57") && bytes.contentEquals(byteArrayOf(0x20, 0x0A))) {
            notify("5d55", byteArrayOf(pairingAnswer))
        }
        return bytes
    }

    val connection: RxBleConnection = Proxy.newProxyInstance(
        RxBleConnection::class.java.classLoader, arrayOf(RxBleConnection::class.java)
    ) { _, method, args ->
        fun uuidOf(arg: Any?) = if (arg is BluetoothGattCharacteristic) arg.uuid else arg as UUID
        when (method.name) {
            "getCharacteristic" -> characteristic(args[0] as UUID)
            "readCharacteristic" -> Single.just(values[uuidOf(args[0])] ?: ByteArray(0))
            "writeCharacteristic" -> Single.fromCallable { write(uuidOf(args[0]), args[1] as ByteArray) }
            "setupNotification", "setupIndication" -> Observable.just<Observable<ByteArray>>(subject(uuidOf(args[0])))
            "getMtu" -> 23
            "toString" -> "FakeSprayerConnection($macAddress)"
            "hashCode" -> macAddress.hashCode()
            "equals" -> false
            else -> throw UnsupportedOperationException("The sprayer stand-in does not answer ${method.name}")
        }
    } as RxBleConnection

    val device: RxBleDevice = object : RxBleDevice {
        override fun observeConnectionStateChanges(): Observable<RxBleConnection.RxBleConnectionState> = state
        override fun getConnectionState(): RxBleConnection.RxBleConnectionState = state.value!!
        override fun establishConnection(autoConnect: Boolean): Observable<RxBleConnection> = Observable.defer {
            when {
                !advertising -> Observable.error(BleDisconnectedException(macAddress, 133))
                !connected.compareAndSet(false, true) -> Observable.error(BleAlreadyConnectedException(macAddress))
                else -> Observable.just(connection).doOnSubscribe { state.onNext(RxBleConnection.RxBleConnectionState.CONNECTED) }
                    .concatWith(PublishSubject.create<RxBleConnection>().also { link = it })
                    .doFinally {
                        link = null; connected.set(false); state.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED)
                        // The sprayer notifies only the streams set up on its current connection.
                        synchronized(notifications) { notifications.clear() }
                    }
            }
        }
        override fun establishConnection(autoConnect: Boolean, operationTimeout: Timeout) = establishConnection(autoConnect)
        override fun getName(): String = "IONIQ ONE"
        override fun getMacAddress(): String = this@FakeSprayer.macAddress
        override fun getBluetoothDevice(): BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this@FakeSprayer.macAddress)
    }

    /** The RxAndroidBle client the app is given: it knows only this sprayer. */
    val client: RxBleClient = object : RxBleClient() {
        override fun getBleDevice(macAddress: String): RxBleDevice =
            if (macAddress == this@FakeSprayer.macAddress) device else throw IllegalArgumentException("Unknown sprayer $macAddress")
        override fun getBondedDevices(): Set<RxBleDevice> = setOf(device)
        override fun getConnectedPeripherals(): Set<RxBleDevice> =
            if (this@FakeSprayer.state.value == RxBleConnection.RxBleConnectionState.CONNECTED) setOf(device) else emptySet()
        override fun scanBleDevices(vararg filterServiceUUIDs: UUID?): Observable<RxBleScanResult> =
            Observable.error(UnsupportedOperationException("legacy scan"))
        // Only deviceName filters are checked, the settings are ignored and the sprayer is
        // reported once, while RxAndroidBle applies every filter field and reports repeated
        // advertisements.
        override fun scanBleDevices(scanSettings: ScanSettings, vararg scanFilters: ScanFilter): Observable<ScanResult> =
            // It advertises as "IONIQ ONE": a scan for another name (the update mode's) does not find it.
            if (advertising && scanFilters.all { it.deviceName == null || it.deviceName == device.name }) Observable.just(ScanResult(device, -50, System.nanoTime(), ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, null, IsConnectable.CONNECTABLE))
                .concatWith(Observable.never())
            else Observable.never()
        override fun getBackgroundScanner(): BackgroundScanner = throw UnsupportedOperationException()
        // Always READY with permissions granted, unlike RxAndroidBle, which follows the adapter
        // and the app's runtime permissions.
        override fun observeStateChanges(): Observable<State> = Observable.just(State.READY)
        override fun getState(): State = State.READY
        override fun isScanRuntimePermissionGranted() = true
        override fun isConnectRuntimePermissionGranted() = true
        override fun getRecommendedScanRuntimePermissions(): Array<String> = emptyArray()
        override fun getRecommendedConnectRuntimePermissions(): Array<String> = emptyArray()
    }

    companion object {
        fun uuid(id: String): UUID = UUID.fromString(String.format("b229%s-24a5-4032-b33e-112862199c52", id))
    }
}
