package com.quarinex.component.share;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The share handle ComponentHub gives out (one per share): what to share, on which channels, and
 * how (a panel shown in a FragmentManager, or a direct share whose Observable emits the result
 * code). The shell builds it with its key, poster and item providers.
 */
public interface ShareConfig {

    ShareConfig setLink(String link);

    ShareConfig setTitle(String title);

    ShareConfig setDesc(String desc);

    ShareConfig setImage(String imageUrl);

    ShareConfig setImageBytes(byte[] imageBytes);

    /**
     * Restricts the share to the given channel keys ("5" WeChat, "6" WeChat moments, "9" save
     * picture).
     */
    ShareConfig setChannels(String... channels);

    ShareConfig setChannel(String channel);

    Channels channels();

    void show(FragmentManager fragmentManager);

    Observable<Integer> share(Activity activity);

    interface Channels {
        Channels selectAll();
    }

    /**
     * Gives the share key for the request parameters.
     */
    interface KeyProvider {
        Observable<String> getShareKey(Map<String, String> params);
    }

    /**
     * Gets a poster ready (the subject gets true or false once) and gives the URL to share.
     */
    interface PosterHandler {
        void prepare(Context context, PublishSubject<Boolean> subject);

        String getShareUrl(boolean user, String url);
    }

    /**
     * The panel entry for a channel key, or null for none.
     */
    interface ItemProvider {
        ShareItem getItem(String key);
    }
}
