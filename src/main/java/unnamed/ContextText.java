/*
 * A single-method text abstraction; callers hold one and resolve it to a String once a Context
 * exists.
 */
package unnamed;

import android.content.Context;

/**
 * A text that becomes a String once a Context is at hand. Declared in Java, so an implementation
 * may take the context as nullable (SimpleTextResource, which ignores it) or as non-null
 * (ResourceTextWithArgs, which reads resources with it).
 */
public interface ContextText {
    String resolve(Context context);
}
