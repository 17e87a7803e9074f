/*
 * Receives the outcome of an asynchronous CMS load: one value or an error.
 */
package app.cms;

public interface CmsCallback<T> {

    void onError(Throwable throwable);

    void onSuccess(T value);
}
