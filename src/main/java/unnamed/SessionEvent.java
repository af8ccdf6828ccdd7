/*
 * Value object pairing session data with application info. Its event type is always SESSION_START
 * and is not stored.
 */
package unnamed;

public final class SessionEvent {
    public final SessionData2 sessionData;
    public final ApplicationInfo applicationInfo;

    public SessionEvent(SessionData2 sessionData, ApplicationInfo applicationInfo) {
        this.sessionData = sessionData;
        this.applicationInfo = applicationInfo;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionEvent)) {
            return false;
        }
        SessionEvent event = (SessionEvent) other;
        // Both fields are compared with equals, so a null field in this instance throws
        // NullPointerException.
        if (!this.sessionData.equals(event.sessionData)) {
            return false;
        }
        if (!this.applicationInfo.equals(event.applicationInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the constant SESSION_START hash with both fields using multiplier 31. The same
        // fields decide equals, and the constant part is identical for every instance.
        return (((EventType.SESSION_START.hashCode() * 31) + this.sessionData.hashCode()) * 31) + this.applicationInfo.hashCode();
    }

    @Override
    public final String toString() {
        EventType eventType = EventType.SESSION_START;
        return "SessionEvent(eventType=" + eventType + ", sessionData=" + this.sessionData + ", applicationInfo=" + this.applicationInfo + ")";
    }
}
