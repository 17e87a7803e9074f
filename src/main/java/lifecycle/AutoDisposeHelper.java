/*
 * Turns a LifecycleOwner into an AutoDispose converter whose scope is a Completable. The
 * Completable completes on ON_DESTROY, or at once if the owner is already destroyed. That
 * completion disposes any stream passed through as(...) with this converter.
 */
package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Binds an Rx stream to a lifecycle owner: it is disposed when the owner is destroyed.
 */
public final class AutoDisposeHelper {

    private AutoDisposeHelper() {
    }

    public static <T> AutoDisposeConverter<T> bind(final LifecycleOwner owner) {
        ScopeProvider scope = () -> Completable.create(emitter -> {
            final Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                emitter.onComplete();
                return;
            }
            final LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onComplete();
                }
            };
            lifecycle.addObserver(observer);
            // The observer is removed through the main-thread scheduler because cancelling may
            // happen on another thread, and Lifecycle observers are added and removed on the main
            // thread.
            emitter.setCancellable(() -> AndroidSchedulers.mainThread().scheduleDirect(() -> lifecycle.removeObserver(observer)));
        }).subscribeOn(AndroidSchedulers.mainThread());
        return AutoDispose.autoDisposable(scope);
    }
}
