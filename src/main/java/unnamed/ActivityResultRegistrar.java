/*
 * On a(), registers resultCallback and options with a key the fragment generates, through the
 * object the registry provider's o() returns, and stores the returned launcher in the shared
 * AtomicReference so any holder of that reference can reach it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ActivityResultRegistrar extends ResultLauncherBase {
    public final androidx.fragment.app.Fragment fragment;
    public final RegistryProvider registryProvider;
    public final AtomicReference launcherRef;
    public final Callback resultCallback;
    public final Options options;

    public ActivityResultRegistrar(androidx.fragment.app.Fragment fragment, RegistryProvider registryProvider, AtomicReference atomicReference, Callback resultCallback, Options options) {
        this.fragment = fragment;
        this.registryProvider = registryProvider;
        this.launcherRef = atomicReference;
        this.resultCallback = resultCallback;
        this.options = options;
    }

    @Override
    public final void a() {
        androidx.fragment.app.Fragment fragment = this.fragment;
        // A new key is asked of the fragment on each a() call rather than stored in a field.
        String generateActivityResultKey = fragment.generateActivityResultKey();
        ActivityLauncher launcher = ((RegistryCompat) this.registryProvider.o()).d(generateActivityResultKey, fragment, this.resultCallback, this.options);
        // Until a() runs, launcherRef keeps whatever value its creator gave it.
        this.launcherRef.set(launcher);
    }
}
