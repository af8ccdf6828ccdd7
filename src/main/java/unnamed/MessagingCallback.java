/*
 * Event listener tied to one FirebaseMessaging instance, where eventType picks the handling. Type
 * 0 receives a Registration and calls f(0L) on it only when messaging.e.n() holds,
 * registration.h.a() is not null and its g flag is false. Any other type receives a MessageEvent
 * and, if it is not null, passes its r to TokenStore.O and then calls e() on the messaging.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingCallback implements Listener {
    public final int eventType;
    public final FirebaseMessaging messaging;

    public MessagingCallback(FirebaseMessaging firebaseMessaging, int i) {
        this.eventType = i;
        this.messaging = firebaseMessaging;
    }

    @Override
    public final void onEvent(Object obj) {
        boolean bool;
        switch (this.eventType) {
            case 0:
                FirebaseMessaging firebaseMessaging = this.messaging;
                Registration registration = (Registration) obj;
                if (firebaseMessaging.e.n() && registration.h.a() != null) {
                    synchronized (registration) {
                        // g is read while holding the registration's own monitor; f(0L) is called
                        // after the lock is released.
                        bool = registration.g;
                    }
                    if (!bool) {
                        registration.f(0L);
                        return;
                    }
                    return;
                }
                return;
            default:
                MessageEvent event = (MessageEvent) obj;
                SenderRef ref = FirebaseMessaging.k;
                FirebaseMessaging firebaseMessaging2 = this.messaging;
                // getClass only throws NullPointerException if messaging is null.
                firebaseMessaging2.getClass();
                if (event != null) {
                    TokenStore.O(event.r);
                    firebaseMessaging2.e();
                    return;
                }
                return;
        }
    }
}
