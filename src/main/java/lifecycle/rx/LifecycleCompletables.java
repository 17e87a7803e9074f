/*
 * Turns a lifecycle scope provider into a completable for its current scope, using AutoDispose's
 * LifecycleScopes.
 */
package lifecycle.rx;

import com.uber.autodispose.lifecycle.LifecycleScopes;

import io.reactivex.CompletableSource;

public final class LifecycleCompletables {
    public static CompletableSource requestCompletable(LifecycleScopeProvider provider) {
        return LifecycleScopes.resolveScopeFromLifecycle(provider);
    }
}
