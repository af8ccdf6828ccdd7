/*
 * Serves many unrelated roles through the same three fields first, second and flag, with the role
 * fixed by kind at construction. Most methods cast these fields to the types of one role, so a
 * method must be used on a holder built for the matching kind or the casts fail. The roles include
 * reflective object factories (kind 3), a custom-tabs VIEW intent (kind 4), a slot map with
 * pending callbacks (kind 6), load-request tracking with pausing (kind 10), a sink wrapper with a
 * timer (kind 12), and forwarding to a dispatcher (kind 8) or a listener registry (kind 13).
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ScheduledFuture;

import kotlin.jvm.functions.Function0;

/**
 * Multi-purpose holder; what {@link #first}, {@link #second} and {@link #flag}
 * mean depends on {@link #kind}.
 */
public class MultiTypeHolder implements ComponentHandle, ResultSink, AsyncCall, TransactionOwner {
    /**
     * Shared kind-0 instance with flag set and no string or exception.
     */
    public static final MultiTypeHolder EMPTY = new MultiTypeHolder(true, null, null);

    public final int kind;
    public Object first;
    public Object second;
    /**
     * Its meaning depends on the role: for example, JDK Unsafe allowed (kind 3), instant apps
     * enabled (kind 4), paused (kind 10), failed timer scheduling (kind 12), or a drain running.
     */
    public boolean flag;

    public MultiTypeHolder(boolean isFullyConsumed, String database, Exception ex) {
        this.kind=0;
        this.flag=isFullyConsumed;
        this.first = database;
        this.second = ex;
    }

    /**
     * Sets only kind; the other fields keep their defaults of null and false.
     */
    public MultiTypeHolder(int kind, boolean unused) {
        this.kind=kind;
    }

    /**
     * Kind 3: a map of registered creators keyed by type, whether JDK Unsafe may be used, and a
     * list of reflection filters.
     */
    public MultiTypeHolder(Map instanceCreators, boolean useJdkUnsafe, List reflectionFilters) {
        this.kind = 3;
        this.first = instanceCreators;
        this.flag = useJdkUnsafe;
        this.second = reflectionFilters;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3: {
                return ((Map)this.first).toString();
            }
            case 9: {
                // The flag decides whether the hex of the byte array in second is added before the
                // closing bracket.
                final StringBuilder sb = new StringBuilder("[uuid='...");
                // the UUID itself is not printed
                BleLogUtils.formatUuid((UUID) this.first);
                return StringHelper.finish(sb,
                        this.flag ? "', hexValue=".concat(BleLogUtils.bytesToHex((byte[]) this.second)) : "'", ']');
            }
            case 10: {
                final StringBuilder sb = new StringBuilder();
                sb.append(super.toString());
                // Example: a set of 3 requests while not paused gives the default text followed by
                // {numRequests=3, isPaused=false}.
                sb.append("{numRequests=");
                sb.append(((Set) this.first).size());
                sb.append(", isPaused=");
                sb.append(this.flag);
                sb.append('}');
                return sb.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * Passing the current slot again changes nothing. A different slot replaces the current one,
     * and the old slot's key and listener are nulled so it no longer reaches its listener.
     */
    @Override
    public synchronized void setTransaction(ListenerSlot transaction) {
        ListenerSlot current = (ListenerSlot) first;
        if (current != transaction) {
            current.key = null;
            current.listener = null;
            this.first = transaction;
        }
    }

    @Override
    public synchronized ListenerSlot getTransaction() {
        return (ListenerSlot) first;
    }

    public MultiTypeHolder(Object first, Serializable second, boolean flag, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public boolean remove2(LoadRequest d) {
        if (d != null) {
            // The non-short-circuit | makes both removals run, so a request in both collections
            // leaves both. The request is cleared only if one removal succeeded, and a null
            // argument returns true.
            boolean removed = ((Set) this.first).remove(d) | ((ArrayList) this.second).remove(d);
            if (removed) {
                ((SingleLoadRequest) d).clear();
            }
            return removed;
        }
        return true;
    }

    /**
     * Kind 1: stores the application context rather than the given one, and builds a receiver that
     * forwards to the listener on the handler.
     */
    public MultiTypeHolder(Context context, Handler handler, ConnectionListener connectionChangeListener) {
        this.kind = 1;
        this.first = context.getApplicationContext();
        this.second = new ForwardingReceiver(this, handler, connectionChangeListener);
    }

    public MultiTypeHolder(Object first) {
        this.kind = 11;
        this.first = first;
    }

    /**
     * Kinds 6, 10 and 14 get their own setup. Any other kind builds the same VIEW intent as kind 4
     * without a session.
     */
    public MultiTypeHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6: {
                long[] emptyGroup = SlotMapConstants.EMPTY_GROUP;
                this.first = new HashSlotMap();
                this.second = new ObjectArraySet(new Function0[16]);
                return;
            }
            case 10:
                // Requests are held weakly here, while the list in second keeps strong references
                // to requests waiting for unpause.
                this.first = Collections.newSetFromMap(new WeakHashMap<>());
                this.second = new ArrayList<>();
                return;
            case 14:
                this.first = new Object();
                return;
            default:
                this.first = new Intent("android.intent.action.VIEW");
                this.second = new TaggedWrapper(11, false);
                this.flag = true;
                return;
        }
    }

    /**
     * Kind 13: flag starts true and is cleared by notifyDone.
     */
    public MultiTypeHolder(ListenerRegistry owner, ListenerSlot ghState) {
        this.kind = 13;
        this.second = owner;
        this.flag = true;
        this.first = ghState;
    }

    public MultiTypeHolder(ResultSink downstream, TaggedHolder timer) {
        this.kind = 12;
        this.first = downstream;
        this.second = timer;
    }

    /**
     * Kind 4: with a session, the intent targets the session's package and carries its binder
     * under the custom-tabs session extra.
     */
    public MultiTypeHolder(TabSession cSession) {
        this.kind = 4;
        Intent i = new Intent("android.intent.action.VIEW");
        this.first = i;
        this.second = new TaggedWrapper(11, false);
        this.flag = true;
        if (cSession != null) {
            i.setPackage(((ComponentName)cSession.componentName).getPackageName());
            final SessionBinder session = (SessionBinder) cSession.binder;
            Bundle extras = new Bundle();
            extras.putBinder("android.support.customtabs.extra.SESSION", session);
            i.putExtras(extras);
        }
    }

    public MultiTypeHolder(ObserverDispatcher dispatcher, ObserverEntry2 entry) {
        this.kind = 8;
        this.second = dispatcher;
        this.flag = false;
        this.first = entry;
    }

    /**
     * After a failed timer setup sets flag, items are dropped.
     */
    @Override
    public void onNext(Object t) {
        if (flag) {
            return;
        }
        ((ResultSink) first).onNext(t);
    }

    /**
     * Under the lock it reads the listener and flag, then detaches the slot. Dispatch happens
     * outside the lock, and a repeated call finds no listener and completes with false.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void completeAsync(Object transaction, Object completion) {
        RemoteClient mapDelegate = (RemoteClient) transaction;
        CompletionSource completionDelegate = (CompletionSource) completion;
        ListenerToken descriptor;
        boolean updateLazyTextures;
        synchronized (this) {
            descriptor = (ListenerToken) ((ListenerSlot) first).listener;
            updateLazyTextures = flag;

            ListenerSlot slot = (ListenerSlot) first;
            slot.key = null;
            slot.listener = null;
        }

        if (descriptor == null) {
            completionDelegate.setResult(false);
            return;
        }
        mapDelegate.dispatch(descriptor, updateLazyTextures, completionDelegate);
    }

    public String getValue() {
        return (String) first;
    }

    /**
     * The lock on first is shared with drain and enqueue; once flag is set, the future is no
     * longer stored.
     */
    public void setFuture(ScheduledFuture future) {
        synchronized (first) {
            if (!flag) {
                this.second = future;
            }
        }
    }

    public void scheduleShutdown(boolean immediate) {
        ObserverEntry2 entity = (ObserverEntry2) first;
        ObserverDispatcher self = (ObserverDispatcher) second;
        DispatchRunnable2 task = new DispatchRunnable2(0, self,
                entity, immediate);
        self.executor.execute(task);
    }

    public void shutdownWith(CloseStatus status) {
        ObserverDispatcher manager = ((ObserverDispatcher) second);
        manager.logger.log(2,
                "{0} SHUTDOWN with {1}", ((ObserverEntry2) first).getLogId(),
                ObserverDispatcher.statusToString(status));
        // Set before the task is scheduled, so transportTerminated2's precondition holds from here
        // on.
        flag = true;
        manager.executor.execute(new KindRunnable(27, this, status));
    }

    public void transportTerminated2() {
        // shutdownWith must run first; otherwise this check fails with the given message. It then
        // drops the transport from the registry by its log id and queues two tasks on the
        // executor.
        StateChecks.check("transportShutdown() must be called before transportTerminated().", flag);
        ObserverDispatcher complianceManager = (ObserverDispatcher) second;
        ObserverEntry2 self = ((ObserverEntry2) first);
        complianceManager.logger.log(2, "{0} Terminated", new Object[] { self.getLogId()});
        TransportEntry firstTransport = ((TransportEntry)
                complianceManager.registry.transports.remove(Long.valueOf(self.getLogId().id)));
        DispatchRunnable2 s2 = new DispatchRunnable2(0, complianceManager, self, false);
        complianceManager.executor.execute(s2);
        complianceManager.executor.execute(new TerminationRunnable(this, 1));

    }

    /**
     * Drain the queue if not already in progress.
     */
    public void drain(Result2 message) {
        // flag marks a drain in progress, so a concurrent caller returns at once and tasks run one
        // at a time on a single thread. A null queue means nothing has been enqueued yet.
        synchronized (first) {
            if ((ArrayDeque) second == null || flag) {
                return;
            }
            flag = true;
        }
        // Drain the tasks
        while (true) {
            PendingCallback task;
            synchronized (first) {
                task = (PendingCallback) ((ArrayDeque) second).poll();
                if (task == null) {
                    flag = false;
                    return;
                }
            }
            // Runs outside the lock so enqueue can add tasks meanwhile; the loop picks them up,
            // and flag is cleared only once the queue is seen empty under the lock.
            task.run(message);
        }
    }

    /**
     * Creates the queue on first use and only adds; running the tasks is left to drain.
     */
    public void enqueue(PendingCallback pg) {
        synchronized (first) {
            if ((ArrayDeque) second == null) {
                second = new ArrayDeque<>();
            }
            ((ArrayDeque) second).add(pg);
        }

    }

    /**
     * flag is cleared under the lock, and the listener is released with code 2441 outside it;
     * nothing happens when the slot has no listener.
     */
    @Override
    public void notifyDone() {
        ListenerToken component2;
        synchronized (this) {
            flag = false;
            component2 = (ListenerToken) ((ListenerSlot) first).listener;
        }
        if (component2 != null) {
            ((ListenerRegistry) second).release(component2, 2441);
        }
    }

    /**
     * Clears the map and flag, runs each pending function in index order from 0 to size minus one,
     * then empties the pending set. If a function throws, the set is left uncleared.
     */
    public static final void flushPending(MultiTypeHolder compositionContext) {
        HashSlotMap scopeMap = (HashSlotMap) compositionContext.first;
        scopeMap.clear();
        compositionContext.flag = false;
        ObjectArraySet pending = (ObjectArraySet) compositionContext.second;
        int size = pending.size;
        if (size > 0) {
            Object[] values = pending.content;
            int i = 0;
            do {
                ((Function0) values[i]).invoke();
                i++;
            } while (i < size);
        }

        pending.clear();
    }


    /**
     * Walks every full slot of the map's groups, each group packing eight one-byte slot markers in
     * a long. For each focus node it copies the state recorded by the node's transaction manager
     * into the node; a node with no recorded state fails. Afterwards the map, flag and pending set
     * are cleared.
     */
    public static final void commitNodes(MultiTypeHolder holder) {
        final HashSlotMap scopeMap = (HashSlotMap) holder.first;
        Object[] keys = scopeMap.keys;
        long[] metadata = scopeMap.metadata;
        int lastIndex = metadata.length - 2;
        if (lastIndex >= 0) {
            for (int i = 0; ; i++) {
                long slot = metadata[i];
                // skip groups without any full slot
                if (((((~slot) << 7) & slot & (-9187201950435737472L)) != (-9187201950435737472L))) {
                    // Example: with lastIndex 1, group 0 scans 8 slots. Group 1, the last, gives
                    // ~0 >>> 31 = 1 and scans 7, then the loop breaks.
                    int bitIndex = 8 - (~(i - lastIndex) >>> 31);
                    for (int k = 0; k < bitIndex; k++) {
                        // A low byte below 128 marks a full slot; shifting by 8 moves to the next
                        // slot's byte.
                        if ((0xffL & slot) < 128L) {
                            FocusNode node = (FocusNode) keys[(i << 3) + k];
                            FocusState value = (FocusState) ((HashSlotMap) FocusUtils.requireTransactionManager(node).states).get(node);
                            if (value == null) {
                                Log2.fail("committing a node that was not updated in the current transaction");
                                throw null;
                            } else {
                                node.focusState = value;
                            }
                        }
                        slot >>= 8;
                    }
                    if (bitIndex != 8) {
                        break;
                    }
                }
                if (i == lastIndex) {
                    break;
                }
            }
        }

        scopeMap.clear();
        holder.flag = false;
        ((ObjectArraySet) holder.second).clear();
    }

    /**
     * Interfaces are checked first because their modifiers also report abstract, so they get the
     * interface message; concrete classes yield null.
     */
    public static String checkInstantiable(Class<?> c) {
        int modifiers = c.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator"
                    + " or a TypeAdapter for this type. Interface name: " + c.getName();
        }
        if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Register an InstanceCreator"
                    + " or a TypeAdapter for this type. Class name: " + c.getName();
        }
        return null;
    }

    /**
     * Tries in order: EnumSet and EnumMap factories, an accessible no-args constructor, default
     * collection and map factories, a failure for interfaces and abstract classes, then JDK Unsafe
     * or a failure message depending on flag.
     */
    public ObjectFactory createInstanceCreator(AbstractValueHolder<?> type) {
        Type rType = type.type;
        Map creators = (Map) this.first;
        if (creators.get(rType) != null) {
            throw new ClassCastException();
        }
        Class<?> rawType = type.rawType;
        if (creators.get(rawType) != null) {
            throw new ClassCastException();
        }
        ObjectFactory specialCreator = (ObjectFactory) null;
        if (EnumSet.class.isAssignableFrom(rawType)) {
            specialCreator = new TypedFactory(Type.class.cast(rType), 8);
        } else if (rawType == EnumMap.class) {
            specialCreator = new EnumMapFactory(Type.class.cast(rType));
        }
        if (specialCreator != null) {
            return specialCreator;
        }
        ResourceFactory.applyFilters((List) this.second);
        ObjectFactory defaultConstructorCreator = (ObjectFactory) null;
        // Abstract classes skip the constructor lookup, since their constructor cannot build an
        // instance.
        if (!Modifier.isAbstract(rawType.getModifiers())) {
            Constructor<?> constructor;
            try {
                constructor = rawType.getDeclaredConstructor(new Class[0]);
                ReflectionAccessor accessor = ReflectionHelper.ACCESSOR;
                String exceptionMessage = null;
                try {
                    // A failure here becomes a factory carrying the message instead of throwing
                    // now.
                    constructor.setAccessible(true);
                } catch (Exception e) {
                    exceptionMessage = "Failed making constructor '" + ReflectionHelper.constructorToString(constructor) + "' accessible;"
                            + " either increase its visibility or write a custom InstanceCreator or"
                            + " TypeAdapter for its declaring type: " + e.getMessage();
                }
                if (exceptionMessage != null) {
                    defaultConstructorCreator = new FailedAccessFactory(exceptionMessage);
                } else {
                    defaultConstructorCreator = new MultiAdapter(constructor, 11);
                }
            } catch (NoSuchMethodException e) {
                // no no-args constructor; other creators are tried below
            }
        }
        if (defaultConstructorCreator != null) {
            return defaultConstructorCreator;
        }
        // Subtypes are tested before their supertypes, so a SortedSet gets its own factory instead
        // of the general Set one; the same holds for the concurrent and sorted maps.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                specialCreator = new Dispatcher2(9);
            } else if (Set.class.isAssignableFrom(rawType)) {
                specialCreator = new Key(9);
            } else if (Queue.class.isAssignableFrom(rawType)) {
                specialCreator = new FirmwareUpdateCompanion(9);
            } else {
                specialCreator = new FragmentSetup(9);
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                specialCreator = new PrefsKeys(9);
            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                specialCreator = new CommentSettings(9);
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                specialCreator = new SwitchableFactory(9);
            } else if (rType instanceof ParameterizedType
                    && !String.class.isAssignableFrom(new AbstractValueHolder<>(((ParameterizedType) rType).getActualTypeArguments()[0]).rawType)) {
                // Reached for a parameterized Map whose first type argument is not a String, such
                // as Map<Integer, X>; Map<String, X> and raw maps take the next branch.
                specialCreator = new LogOptionsHolder(9);
            } else {
                specialCreator = new LogFormatter(9);
            }
        }
        if (specialCreator != null) {
            return specialCreator;
        }
        // Reached only for types that are neither collections nor maps and have no usable no-args
        // constructor.
        String exceptionMessage = checkInstantiable(rawType);
        if (exceptionMessage != null) {
            return new Symbol(exceptionMessage, 0);
        }
        ObjectFactory defaultImplementationFactory;
        if (this.flag) {
            defaultImplementationFactory = new AppSettingsLauncher(rawType, 10);
        } else {
            defaultImplementationFactory = new MessageHolder(("Unable to create instance of " + rawType + "; usage of JDK Unsafe " + "is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args " + "constructor, or enabling usage of JDK Unsafe may fix this problem."), 1);
        }
        return defaultImplementationFactory;
    }

    /**
     * If scheduling the timer throws, flag is set and the upstream disposed. Downstream gets a
     * no-op disposable before the error, so onSubscribe still precedes onError; later items are
     * then dropped and errors reported through LogRegistry.
     */
    @Override
    public void onSubscribe(DisposableHolder d) {
        ResultSink downstream = (ResultSink) first;

        try {
            final TaggedHolder timer = (TaggedHolder) second;
            timer.scheduleDelayed(d);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            flag = true;
            d.dispose();
            downstream.onSubscribe(NoOpDisposable.INSTANCE);
            downstream.onError(ex);
            return;
        }

        downstream.onSubscribe(d);
    }

    @Override
    public void onError(Throwable t) {
        if (flag) {
            LogRegistry.reportError(t);
        } else {
            ((ResultSink) first).onError(t);
        }
    }

    /**
     * Unpauses, starts each tracked request that is neither complete nor running, and empties the
     * waiting list.
     */
    public void clearAll() {
        flag = false;
        for (LoadRequest timeout : (ArrayList<LoadRequest>) CollectionUtils.snapshot((Set) first)) {
            SingleLoadRequest task = (SingleLoadRequest) timeout;
            if (!task.isComplete() && !task.isRunning()) {
                task.begin();
            }
        }
        ((ArrayList) second).clear();
    }

    /**
     * Requests already complete or in status 6 are skipped. Each other request is cleared, then
     * restarted at once when not paused, or parked in the waiting list for clearAll when paused.
     */
    public void cancelPending() {

        for (LoadRequest t : (ArrayList<LoadRequest>) CollectionUtils.snapshot((Set) first)) {
            SingleLoadRequest task = (SingleLoadRequest) t;
            if (task.isComplete()) {
                continue;
            }
            boolean cleared;
            synchronized (task.requestLock) {
                cleared = task.status == 6;
            }
            if (cleared) {
                continue;
            }
            task.clear();
            if (!flag) {
                task.begin();
            } else {
                ((ArrayList) second).add(task);
            }
        }
    }

    /**
     * flag records registration, so a second call does nothing instead of unregistering twice.
     */
    public void unregisterReceiver2() {
        if (flag) {
            ((Context) first).unregisterReceiver((ForwardingReceiver) second);
            flag = false;
        }
    }

    public AppSettingsLauncher getSession() {
        Intent i = (Intent) first;
        // Custom-tabs browsers look for the session extra, so it is added with a null binder when
        // no session supplied one.
        if (!i.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle extras = new Bundle();
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            i.putExtras(extras);
        }

        i.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.flag);

        // The toolbar color is added only when the wrapper carries one.
        Integer color = (Integer) ((TaggedWrapper) second).payload;
        Bundle colorExtra = new Bundle();
        if (color != null) {
            colorExtra.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", color);
        }
        i.putExtras(colorExtra);

        i.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

        final String language = LocaleHelper.getAcceptLanguage();
        if (!TextUtils.isEmpty(language)) {
            Bundle headers;
            if (i.hasExtra("com.android.browser.headers")) {
                headers = i.getBundleExtra("com.android.browser.headers");
            } else {
                headers = new Bundle();
            }

            // A header already set is kept rather than overwritten.
            if (!headers.containsKey("Accept-Language")) {
                headers.putString("Accept-Language", language);
                i.putExtra("com.android.browser.headers", headers);
            }
        }
        return new AppSettingsLauncher(i, 12);
    }
}
