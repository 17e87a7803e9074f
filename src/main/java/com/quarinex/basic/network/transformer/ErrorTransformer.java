package com.quarinex.basic.network.transformer;

import com.quarinex.basic.network.exception.ExceptionConverter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Error handling for Rx requests.
 */
public class ErrorTransformer {

    private ErrorTransformer() {
    }

    /** Resumes with the same failure converted by ExceptionConverter. */
    public static class Fallback<T> implements Function<Throwable, ObservableSource<T>> {
        @Override
        public ObservableSource<T> apply(Throwable throwable) {
            return Observable.error(ExceptionConverter.handleException(throwable));
        }
    }
}
