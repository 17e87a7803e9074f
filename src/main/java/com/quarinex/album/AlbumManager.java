/*
 * One shared instance opens the system document picker with the current options. It copies each
 * picked file into the app's cache until the maximum count is reached, marks each copy as image or
 * video, and passes the copies to the callback. The callback is skipped once the owner is
 * destroyed.
 */
package com.quarinex.album;

import android.content.Context;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quarinex.component.file.UriFileUtil;
import com.quarinex.component.util.AppActivityResultUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick images and/or videos (the system picker) as the options say, copies each
 * into the app's cache and hands the list back (empty when cancelled); nothing is handed back
 * once the owner is destroyed.
 */
public class AlbumManager {

    private static final AlbumManager INSTANCE = new AlbumManager();

    /**
     * Until setOptions is called, open uses the Builder's defaults.
     */
    private AlbumMediaOptions options = new AlbumMediaOptions.Builder().build();

    public static AlbumManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the instance so setOptions(...).open(...) can be chained; because the instance is
     * shared, the options carry over to every later open.
     */
    public AlbumManager setOptions(AlbumMediaOptions options) {
        this.options = options;
        return this;
    }

    public void open(final ComponentActivity activity, final LifecycleOwner owner, final AlbumCallback callback) {
        // The options are captured here, so a setOptions call during a pending pick does not
        // change it.
        final AlbumMediaOptions opts = options;
        AppActivityResultUtil.openDocuments(activity, opts.getMimeTypes(), opts.isMultiSelect(), uris -> {
            // Skipping the callback here keeps results from reaching a closed screen.
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            List<AlbumMedia> picked = new ArrayList<>();
            // A maxCount of 0 or below counts as 1. With 3 and five files picked, only the first
            // three are copied.
            int max = Math.max(1, opts.getMaxCount());
            for (Uri uri : uris) {
                if (picked.size() >= max) {
                    break;
                }
                AlbumMedia media = copy(activity, uri);
                // A failed copy takes no slot, so a later file can still fill it.
                if (media != null) {
                    picked.add(media);
                }
            }
            callback.onResult(picked);
        });
    }

    private static AlbumMedia copy(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        String name = uri.getLastPathSegment();
        // The time prefix keeps repeated picks of the same name apart, and getName drops any
        // directory part of the segment.
        name = System.currentTimeMillis() + "_" + (name == null ? "media" : new File(name).getName());
        File file = UriFileUtil.uriToFile(context, uri, name);
        if (file == null) {
            return null;
        }
        // When the resolver gives no type, only a .mp4 name counts as video.
        boolean video = type != null ? type.startsWith("video/") : name.toLowerCase().endsWith(".mp4");
        return new AlbumMedia(file.getAbsolutePath(), video);
    }

    public interface AlbumCallback {
        void onResult(List<AlbumMedia> photos);
    }
}
