/*
 * Base fragment that builds the toolbar, optionally with a back arrow, and reacts to permission
 * events from the event bus. It registers with the bus in onStart and unregisters only in
 * onDestroy. When a granted PermissionsEvent arrives and Bluetooth is off, it asks the user to
 * turn Bluetooth on.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.elvera.ioniq.model.PermissionsEvent
import com.ioniq.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseToolbarFragment(layoutId: Int) : BaseFragment(layoutId) {

    /**
     * The no-argument form passes layout id 0 to BaseFragment.
     */
    constructor() : this(0)

    @JvmField
    val eventBus = EventBusHolder.getDefault()

    abstract fun shouldShowBackButton(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The options menu is enabled only when the back arrow is shown, so otherwise home taps
        // never reach onOptionsItemSelected.
        setHasOptionsMenu(shouldShowBackButton())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(R.id.toolbar)
        if (shouldShowBackButton()) {
            configureActionBar(R.drawable.icn_arrow_left)
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    /**
     * Because the subscription is sticky, an event posted before onStart is still delivered once
     * the fragment registers, and it runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PermissionsEvent) {
        if (event.permissionsGranted) {
            val bluetoothManager = context?.getSystemService("bluetooth") as BluetoothManager
            bluetoothManager.adapter?.let {
                if (!it.isEnabled) {
                    // Request code 1 is the code the result callback for this enable-Bluetooth
                    // prompt will carry.
                    startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
                }
            }
        }
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBackPress()
        }
        // Home taps are not consumed here, so the return value still comes from the superclass.
        return super.onOptionsItemSelected(item)
    }

    final override fun onStart() {
        super.onStart()
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }
}
