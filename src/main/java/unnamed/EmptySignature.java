package unnamed;

import java.security.MessageDigest;

/**
 * Contributes no bytes to the digest. Use the shared INSTANCE.
 */
public final class EmptySignature implements CacheKeyUpdater {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void update(MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
