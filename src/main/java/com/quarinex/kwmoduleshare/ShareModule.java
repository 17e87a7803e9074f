/*
 * Collects one share's content and target channels through fluent ShareConfig setters, then
 * delivers it to each channel in list order. The Builder supplies the Context used by show and the
 * WeChat app id. shareTo is the single dispatcher. Picture saving writes imageBytes into the
 * MediaStore; the two WeChat codes build either an image message (when bytes are set) or a
 * web-page message and pick the session or timeline scene. show runs every channel at once on the
 * caller's thread, while share defers each channel until subscription and emits one result code
 * per channel.
 */
package com.quarinex.kwmoduleshare;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentManager;

import com.quarinex.component.share.ShareConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import poster.PosterProvider;

/**
 * One share: a link (title, description, image url) or an image, sent to the chosen channels:
 * "5" WeChat chat, "6" WeChat moments (through the WeChat SDK), "9" saved to the gallery. Each
 * channel answers 1 on success, -1 when it failed, -2 when WeChat is not installed.
 */
public class ShareModule implements ShareConfig {
    /**
     * Channel codes are matched with equals in shareTo; any other string there yields -1.
     */
    public static final String CHANNEL_WECHAT = "5";
    public static final String CHANNEL_WECHAT_MOMENTS = "6";
    public static final String CHANNEL_SAVE_PICTURE = "9";

    /**
     * Kept by reference, so builder setters called after build are still seen when shareTo reads
     * context and wxAppId.
     */
    private final Builder config;
    private String link;
    private String title;
    private String desc;
    private String image;
    /**
     * When non-null, the bytes take priority: WeChat gets an image message and the link, title and
     * desc are not sent. savePicture needs them too.
     */
    private byte[] imageBytes;
    /**
     * Ordered; shareTo is called once per entry, so a code listed twice is shared twice.
     */
    private final List<String> channels = new ArrayList<>();

    private ShareModule(Builder config) {
        this.config = config;
    }

    @Override
    public ShareConfig setLink(String link) {
        this.link = link;
        return this;
    }

    @Override
    public ShareConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public ShareConfig setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    @Override
    public ShareConfig setImage(String imageUrl) {
        this.image = imageUrl;
        return this;
    }

    @Override
    public ShareConfig setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
        return this;
    }

    @Override
    public ShareConfig setChannels(String... channels) {
        // Clearing first makes each call replace the earlier selection rather than extend it.
        this.channels.clear();
        this.channels.addAll(Arrays.asList(channels));
        return this;
    }

    @Override
    public ShareConfig setChannel(String channel) {
        // Goes through setChannels, so a single channel also replaces any earlier list.
        return setChannels(channel);
    }

    @Override
    public Channels channels() {
        return new Channels() {
            @Override
            public Channels selectAll() {
                // Selects all three codes in the order 5, 6, 9. The returned value is the Channels
                // object, not this ShareConfig.
                setChannels(CHANNEL_WECHAT, CHANNEL_WECHAT_MOMENTS, CHANNEL_SAVE_PICTURE);
                return this;
            }
        };
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        // Runs synchronously with the builder's context. The codes from shareTo are not returned
        // to the caller.
        for (String channel : channels) {
            shareTo(config.context, channel);
        }
    }

    @Override
    public Observable<Integer> share(Activity activity) {
        List<Observable<Integer>> results = new ArrayList<>();
        // The list is read now, so a later setChannels does not change this Observable.
        // fromCallable defers each share until subscription.
        for (String channel : channels) {
            results.add(Observable.fromCallable(() -> shareTo(activity, channel)));
        }
        // concat subscribes to one source after the previous completes, so results arrive in
        // channel order. For example, channels 5 and 9 with WeChat missing and the bytes saved
        // emit -2 then 1. An empty list completes with no items.
        return Observable.concat(results);
    }

    private int shareTo(Context context, String channel) {
        // Saving is checked first and needs no WeChat app.
        if (CHANNEL_SAVE_PICTURE.equals(channel)) {
            return savePicture(context);
        }
        // Unknown codes return before any WeChat API object is created.
        if (!CHANNEL_WECHAT.equals(channel) && !CHANNEL_WECHAT_MOMENTS.equals(channel)) {
            return -1;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, config.wxAppId);
        // -2 separates a missing WeChat app from a send failure (-1).
        if (!api.isWXAppInstalled()) {
            return -2;
        }
        WXMediaMessage message;
        if (imageBytes != null) {
            message = new WXMediaMessage(new WXImageObject(imageBytes));
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = link;
            message = new WXMediaMessage(page);
            message.title = title;
            message.description = desc;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is unique only down to the millisecond.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // Only "5" reaches the session scene; the sole other code passing the check above, "6",
        // goes to the timeline.
        req.scene = CHANNEL_WECHAT.equals(channel) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 1 means sendReq accepted the request; the user's later outcome in WeChat is not awaited
        // here.
        return api.sendReq(req) ? 1 : -1;
    }

    private int savePicture(Context context) {
        // A link-only share, with no bytes, cannot be saved and gives -1.
        if (imageBytes == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        // The name is made from the current time and declared as PNG; the bytes are written
        // exactly as given.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the resolver could not create the row.
        if (uri == null) {
            return -1;
        }
        // try-with-resources closes the stream. Any exception while opening or writing becomes -1.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            out.write(imageBytes);
            return 1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Holds app-wide share settings set fluently. build wraps this same instance instead of
     * copying its values.
     */
    public static class Builder {
        private Context context;
        private String appCode;
        private String appName;
        private int appLogo;
        private String wxAppId;
        private String qqAppId;
        private String sinaAppId;
        private String weWorkAgentId;
        private String weWorkSchema;
        private String weWorkCorpId;
        private KeyProvider shareKeyProvider;
        private PosterHandler posterHandler;
        private PosterProvider posterProvider;
        private ItemProvider itemProvider;
        private Map<String, String> customMaps;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppLogo(int appLogo) {
            this.appLogo = appLogo;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setSinaAppId(String sinaAppId) {
            this.sinaAppId = sinaAppId;
            return this;
        }

        public Builder setWeWorkAgentId(String weWorkAgentId) {
            this.weWorkAgentId = weWorkAgentId;
            return this;
        }

        public Builder setWeWorkSchema(String weWorkSchema) {
            this.weWorkSchema = weWorkSchema;
            return this;
        }

        public Builder setWeWorkCorpId(String weWorkCorpId) {
            this.weWorkCorpId = weWorkCorpId;
            return this;
        }

        public Builder setShareKeyProvider(KeyProvider shareKeyProvider) {
            this.shareKeyProvider = shareKeyProvider;
            return this;
        }

        public Builder setPosterHandler(PosterHandler posterHandler) {
            this.posterHandler = posterHandler;
            return this;
        }

        public Builder setPosterProvider(PosterProvider posterProvider) {
            this.posterProvider = posterProvider;
            return this;
        }

        public Builder setItemProvider(ItemProvider itemProvider) {
            this.itemProvider = itemProvider;
            return this;
        }

        public Builder setCustomMaps(Map<String, String> customMaps) {
            this.customMaps = customMaps;
            return this;
        }

        public ShareModule build() {
            return new ShareModule(this);
        }
    }
}
