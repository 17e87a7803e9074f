/*
 * Routes each CMS response to the callback stored in its request info, and routes errors to the
 * callback carried by the exception. The subscription handle is kept from onSubscribe so that
 * onError and onComplete can dispose it.
 */
package app.cms;

import com.quarinex.cms.config.util.PelreToException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.cms.model.CmsRequestInfo;
import app.cms.model.CmsResponse;

public class CmsObserver implements Observer<CmsResponse> {

    public Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    private void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onNext(CmsResponse response) {
        // The callback is raw, so the data goes in as an Object with no type check, and the
        // callback's T must match what the response holds.
        CmsCallback callback = response.requestInfo.callback;
        Object value = response.data;
        if (callback != null) {
            callback.onSuccess(value);
        }

    }

    @Override
    public void onError(Throwable throwable) {
        // Only a PelreToException carries the request info. Any other error reaches no callback.
        if (throwable instanceof PelreToException) {
            PelreToException error = (PelreToException) throwable;
            CmsRequestInfo info = error.getCmsRequestInfo();
            if (info != null && info.callback != null) {
                CmsCallback callback = info.callback;
                callback.onError(throwable);
            }
        }
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }

}
