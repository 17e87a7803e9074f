/*
 * Drives RxJava retryWhen: each upstream error becomes either a one-shot timer, after which
 * retryWhen resubscribes, or an error that ends the chain. A LoginException ends it at once.
 */
package pos;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.security.auth.login.LoginException;

/**
 * 失败重试机制
 */

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    private int maxRetries = 3;//最大重试次数
    private int retryDelayMillis = 1000;//重试间隔1s
    /**
     * Counts the first subscription as attempt 1 and is never reset: with maxRetries 3, the errors
     * raise it to 2 and 3, both retried, and then to 4, which fails, giving three attempts in all.
     * A reused instance carries on from its old count.
     */
    public int attemptCount = 1;
    /** Retries counted by a caller that drives its own retryWhen (starts at 0). */
    public int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    private ObservableSource retryOnError(Throwable throwable) throws Exception {
        if (throwable instanceof LoginException) {
            return Observable.error(throwable);
        }
        if (++attemptCount <= maxRetries) {
            return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS, Schedulers.computation());
        }
        return Observable.error(throwable);
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
        return observable.subscribeOn(Schedulers.trampoline()).observeOn(Schedulers.trampoline())
                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                        return retryOnError(throwable);
                    }
                });
    }
}
