/*
 * share ignores its entity. It returns an Observable that signals a KidException error as soon as
 * it is subscribed.
 */
package app.share2;

import android.content.Context;

import com.quarinex.component.function.net.KidException;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import io.reactivex.Observable;

public class ShareRepository {

    private Context context;

    public ShareRepository(Context context) {
        this.context = context;
    }

    public Observable<String> share(ShareEntity entity) {
        return Observable.error(new KidException());
    }
}
