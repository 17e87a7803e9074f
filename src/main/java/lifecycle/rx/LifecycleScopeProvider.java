/*
 * Re-declares AutoDispose's lifecycle scope provider for this package. lifecycle() emits events,
 * correspondingEvents() maps each event to the one that ends it, and peekLifecycle() returns the
 * latest event or null.
 */
package lifecycle.rx;

import com.uber.autodispose.internal.DoNotMock;

import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.Nullable;

@DoNotMock("Use TestLifecycleScopeProvider instead")
public interface LifecycleScopeProvider<E> extends com.uber.autodispose.lifecycle.LifecycleScopeProvider<E> {
    @CheckReturnValue
    Observable<E> lifecycle();

    @CheckReturnValue
    CorrespondingEventsFunction<E> correspondingEvents();

    /**
     * Implementations can delegate to LifecycleCompletables.requestCompletable(this).
     */
    @Override
    CompletableSource requestScope();

    @Nullable
    E peekLifecycle();
}
