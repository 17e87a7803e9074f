package lifecycle.rx;

import annotations.DoNotMock;

import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.Nullable;

/**
 * Tests should use the named test provider instead of a mock.
 */
@DoNotMock("Use TestLifecycleScopeProvider instead")
public interface LifecycleScopeProvider<E> extends ScopeProvider {
    @CheckReturnValue
    Observable<E> lifecycle();

    @CheckReturnValue
    CorrespondingEventsFunction<E> c();

    /**
     * Can be implemented by delegating to LifecycleCompletables.requestCompletable(this).
     */
    @Override
    CompletableSource requestScope();

    @Nullable
    E b();
}
