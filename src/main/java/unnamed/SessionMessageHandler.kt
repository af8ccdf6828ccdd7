/*
 * Routes Handler messages to one of several unrelated consumers chosen by kind, which is fixed at
 * construction. The no-argument constructor gives 0, the coroutine-context one 6, the
 * platform-client one 5, and the three-argument one whatever kind it is passed along with a
 * looper. handleMessage branches on kind and then on message.what, casting target and the
 * message's obj or data as that consumer needs. The branches cover dialog buttons, codec input
 * queueing, DRM responses and session lookup, local broadcasts, a service reply and session
 * updates. Kinds 0 to 5 match exactly; any other kind runs the session-update branch.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.os.BaseBundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.Pair
import java.lang.ref.WeakReference
import java.util.Arrays
import kotlin.coroutines.CoroutineContext

/**
 * Handler shared by several message consumers; [kind] selects how messages are handled.
 */
@Suppress("UNCHECKED_CAST")
class SessionMessageHandler : Handler {

    val kind: Int
    /**
     * Stays null after the no-argument constructor; it is mutable, and the kind-0 branch casts it
     * to a WeakReference when a button message arrives.
     */
    var target: Any? = null

    constructor() : super() {
        kind = 0
    }

    constructor(target: Any?, looper: Looper, kind: Int) : super(looper) {
        this.kind = kind
        this.target = target
    }

    /**
     * Bound to the main looper, so session updates are handled on the main thread.
     */
    constructor(context: CoroutineContext) : super(Looper.getMainLooper()) {
        kind = 6
        target = context
    }

    /**
     * Uses the default Handler constructor, which binds to the looper of the constructing thread.
     */
    constructor(client: PlatformServiceClient) : super() {
        kind = 5
        target = client
    }

    override fun handleMessage(inputMessage: Message) {
        when (kind) {
            0 -> {
                val what = inputMessage.what
                // -1, -2 and -3 are the DialogInterface button ids. Those go to the listener
                // carried in obj, together with the dialog held weakly by target. what 1 dismisses
                // the dialog in obj, and any other what is ignored.
                if (what != -3 && what != -2 && what != -1) {
                    if (what == 1) {
                        (inputMessage.obj as DialogInterface).dismiss()
                    }
                } else {
                    (inputMessage.obj as DialogInterface.OnClickListener)
                        .onClick((target as WeakReference<*>).get() as DialogInterface?, inputMessage.what)
                }
                return
            }
            1 -> {
                val enqueuer = target as BufferEnqueuer
                val what = inputMessage.what
                var released: QueueParams? = null
                // what 0 queues a plain input buffer, 1 queues a secure one with crypto info, 2
                // opens the condition variable to release a waiter, and any other what records an
                // IllegalStateException naming the code.
                if (what != 0) {
                    if (what != 1) {
                        if (what != 2) {
                            val error = enqueuer.pendingException
                            val e = IllegalStateException(inputMessage.what.toString())
                            // Records the error only when no error is already pending: a failed
                            // compareAndSet followed by a non-null read ends the loop, so the
                            // first recorded error is kept.
                            while (!error.compareAndSet(null, e) && error.get() == null) {
                            }
                        } else {
                            enqueuer.conditionVariable.open()
                        }
                    } else {
                        val params = inputMessage.obj as QueueParams
                        val index = params.index
                        val cryptoInfo = params.cryptoInfo
                        val presentationTimeUs = params.presentationTimeUs
                        val flags = params.flags
                        try {
                            // Secure queueing is serialized on the shared queue lock; plain
                            // queueing in the what-0 path is not.
                            synchronized(BufferEnqueuer.queueLock) {
                                enqueuer.codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags)
                            }
                        } catch (e: RuntimeException) {
                            val error = enqueuer.pendingException
                            while (!error.compareAndSet(null, e) && error.get() == null) {
                            }
                        }
                        released = params
                    }
                } else {
                    val params = inputMessage.obj as QueueParams
                    val index = params.index
                    val size = params.size
                    val presentationTimeUs = params.presentationTimeUs
                    val flags = params.flags
                    try {
                        enqueuer.codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags)
                    } catch (e: RuntimeException) {
                        val error = enqueuer.pendingException
                        while (!error.compareAndSet(null, e) && error.get() == null) {
                        }
                    }
                    released = params
                }
                // Handled parameter objects go back to the shared pool
                val toRecycle = released
                if (toRecycle != null) {
                    val pool = BufferEnqueuer.paramsPool
                    synchronized(pool) {
                        pool.add(toRecycle)
                    }
                }
                return
            }
            2 -> {
                val pair = inputMessage.obj as Pair<*, *>
                val first = pair.first
                val second = pair.second
                val what = inputMessage.what
                // what 0 carries a provisioning response and 1 a key response. obj pairs the
                // request that produced it with either the response bytes or an Exception.
                if (what != 0) {
                    if (what == 1) {
                        val session = target as DrmSession
                        // A response is accepted only if it answers the request still stored on
                        // the session and the session is open. Clearing the request means a
                        // duplicate or stale response is ignored.
                        if (first === session.currentKeyRequest && session.isOpen()) {
                            session.currentKeyRequest = null
                            if (second is Exception) {
                                session.onError(second, false)
                            } else {
                                try {
                                    val response = second as ByteArray?
                                    val keySetId = session.mediaDrm.provideKeyResponse(session.sessionId, response)
                                    // A new key-set id replaces the stored one only when an
                                    // offline id already exists and the new id is non-empty.
                                    if (session.offlineLicenseKeySetId != null && keySetId != null && keySetId.size != 0) {
                                        session.offlineLicenseKeySetId = keySetId
                                    }
                                    session.state = 4
                                    val dispatchers = session.eventDispatchers
                                    // The listener set is read under the dispatchers lock and
                                    // iterated after the lock is released.
                                    val listeners = synchronized(dispatchers.lock) { dispatchers.elementSet }
                                    for (listener in listeners as Set<SessionEventListener>) {
                                        listener.onKeysLoaded()
                                    }
                                } catch (e: Exception) {
                                    session.onError(e, true)
                                }
                            }
                        }
                    }
                } else {
                    val session = target as DrmSession
                    // A provisioning response is also accepted while the session's state is 2, not
                    // only when it is open.
                    if (first === session.currentProvisionRequest && (session.state == 2 || session.isOpen())) {
                        session.currentProvisionRequest = null
                        val failed = second is Exception
                        val provisioningManager = session.provisioningManager
                        if (failed) {
                            provisioningManager.onProvisionError(second as Exception, false)
                        } else {
                            try {
                                session.mediaDrm.provideProvisionResponse(second as ByteArray?)
                            } catch (e: Exception) {
                                provisioningManager.onProvisionError(e, true)
                                // When the provisioning response is rejected, sessions waiting for
                                // provisioning stay queued, because the return comes before the
                                // set is cleared.
                                return
                            }
                            provisioningManager.provisioningSession = null
                            val waiting = provisioningManager.sessionsAwaitingProvisioning as HashSet<*>
                            // The waiting sessions are copied and the set cleared before each is
                            // reopened, so a session that re-enqueues itself during openInternal
                            // lands in the emptied set, not in the list being iterated.
                            val snapshot = ImmutableSnapshotList.copyOf(waiting)
                            waiting.clear()
                            val iterator = snapshot.listIterator(0)
                            while (iterator.hasNext()) {
                                val pending = iterator.next() as DrmSession
                                if (pending.openInternal()) {
                                    pending.doLicense(true)
                                }
                            }
                        }
                    }
                }
                return
            }
            3 -> {
                val sessionId = inputMessage.obj as ByteArray?
                if (sessionId != null) {
                    // Walks the manager's sessions until one's id equals the message bytes by
                    // content, calling checkActive on each session visited; with no match the
                    // method returns silently.
                    val iterator = (target as DrmSessionManager).sessions.iterator()
                    var session: DrmSession
                    do {
                        if (!iterator.hasNext()) {
                            return
                        }
                        session = iterator.next() as DrmSession
                        session.checkActive()
                    } while (!Arrays.equals(session.sessionId, sessionId))
                    // Only what 2, for a matched session whose state is 4, reaches doLicense.
                    if (inputMessage.what != 2 || session.state != 4) {
                        return
                    }
                    session.doLicense(false)
                }
                return
            }
            4 -> {
                // Drains pending broadcasts in passes. Each pass copies and clears the queue under
                // the receivers lock, then delivers outside it, so broadcasts sent by receivers
                // are picked up on the next pass. The loop exits by returning once the queue is
                // empty, so super runs only for other whats.
                if (inputMessage.what == 1) {
                    val broadcasts = target as LocalBroadcasts
                    while (true) {
                        val records = synchronized(broadcasts.receiversLock) {
                            val size = broadcasts.pendingBroadcasts.size
                            if (size <= 0) {
                                return
                            }
                            val copy = arrayOfNulls<BroadcastRecord>(size)
                            broadcasts.pendingBroadcasts.toArray(copy)
                            broadcasts.pendingBroadcasts.clear()
                            copy
                        }
                        for (record in records) {
                            val receivers = record!!.receivers as ArrayList<*>
                            val count = receivers.size
                            for (i in 0 until count) {
                                val receiverRecord = receivers[i] as ReceiverRecord
                                // Receivers flagged dead are skipped and get nothing.
                                if (!receiverRecord.dead) {
                                    receiverRecord.receiver.onReceive(broadcasts.appContext, record.intent as Intent)
                                }
                            }
                        }
                    }
                }
                super.handleMessage(inputMessage)
                return
            }
            5 -> {
                // Both guard layers skip the work once the crash shield has flagged this handler,
                // and they route any Throwable to the shield instead of letting it propagate.
                if (!CrashShield.isObjectCrashing(this)) {
                    try {
                        if (!CrashShield.isObjectCrashing(this)) {
                            try {
                                val client = target as PlatformServiceClient
                                if (inputMessage.what == client.replyMessage) {
                                    val data = inputMessage.data
                                    // A reply whose bundle carries an error type is reported as
                                    // null data. Any reply with the expected what then unbinds the
                                    // client from its service.
                                    if (data.getString("com.facebook.platform.status.ERROR_TYPE") != null) {
                                        client.onReplyReceived(null)
                                    } else {
                                        client.onReplyReceived(data)
                                    }
                                    try {
                                        client.context.unbindService(client)
                                    } catch (e: IllegalArgumentException) {
                                        // Service was already unbound
                                    }
                                }
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(e, this)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(e, this)
                    }
                }
                return
            }
            else -> {
                // Only what 3 is a session update; any other message is logged as a warning and
                // passed to the base handler.
                if (inputMessage.what != 3) {
                    Log.w(
                        "SessionLifecycleClient",
                        "Received unexpected event from the SessionLifecycleService: $inputMessage"
                    )
                    super.handleMessage(inputMessage)
                    return
                }
                val data: BaseBundle? = inputMessage.data
                // A missing bundle or a missing extra both become an empty string, which is still
                // logged and passed on.
                val sessionModelJson = data?.getString("SessionUpdateExtra") ?: ""
                Log.d("SessionLifecycleClient", "Session update received: $sessionModelJson")
                // The update is processed in a coroutine launched on a scope built from the
                // context given at construction, so handleMessage returns without waiting for it.
                CoroutineBuilders.launch(
                    CoroutineScopes.createScope(target as CoroutineContext), null, null,
                    SessionUpdateAction(sessionModelJson, null), 3
                )
            }
        }
    }
}
