package com.quarinex.component.util;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts a system screen for a result at any time (camera photo or video into a given file, a
 * document pick) and hands the result back once: the captured file's URI, the picked URI, or null
 * when cancelled.
 */
public final class AppActivityResultUtil {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private AppActivityResultUtil() {
    }

    /** The camera writes a photo to filePath. */
    public static void takePhoto(ComponentActivity activity, String filePath, final ActivityResultCallback<Uri> callback) {
        final Uri uri = fileUri(activity, filePath);
        launch(activity, new ActivityResultContracts.TakePicture(), uri,
                ok -> callback.onActivityResult(Boolean.TRUE.equals(ok) ? uri : null));
    }

    /** The camera records a video of at most videoLength seconds to filePath. */
    public static void takeVideo(ComponentActivity activity, String filePath, final int videoLength, final ActivityResultCallback<Uri> callback) {
        final Uri uri = fileUri(activity, filePath);
        ActivityResultContracts.CaptureVideo contract = new ActivityResultContracts.CaptureVideo() {
            @Override
            public android.content.Intent createIntent(Context context, Uri input) {
                android.content.Intent intent = super.createIntent(context, input);
                if (videoLength > 0) {
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoLength);
                }
                return intent;
            }
        };
        launch(activity, contract, uri, ok -> callback.onActivityResult(Boolean.TRUE.equals(ok) ? uri : null));
    }

    /** A document of the given MIME types. */
    public static void openDocument(ComponentActivity activity, String[] mimeTypes, ActivityResultCallback<Uri> callback) {
        launch(activity, new ActivityResultContracts.OpenDocument(), mimeTypes, callback);
    }

    /** Documents of the given MIME types, several when multiple (an empty list when cancelled). */
    public static void openDocuments(ComponentActivity activity, String[] mimeTypes, boolean multiple, final ActivityResultCallback<java.util.List<Uri>> callback) {
        if (multiple) {
            launch(activity, new ActivityResultContracts.OpenMultipleDocuments(), mimeTypes, callback);
        } else {
            launch(activity, new ActivityResultContracts.OpenDocument(), mimeTypes,
                    uri -> callback.onActivityResult(uri == null ? new java.util.ArrayList<Uri>() : java.util.Collections.singletonList(uri)));
        }
    }

    /** What startActivityForResult starts (built from the activity) and where its result goes. */
    public interface AppActivityResultCallbackInputIntent {
        android.content.Intent createIntent(android.app.Activity activity);

        void onActivityResult(androidx.activity.result.ActivityResult result);
    }

    /** Starts the intent the callback builds and hands it the result (code and data). */
    public static void startActivityForResult(ComponentActivity activity, final AppActivityResultCallbackInputIntent callback) {
        launch(activity, new ActivityResultContracts.StartActivityForResult(), callback.createIntent(activity), callback::onActivityResult);
    }

    private static Uri fileUri(Context context, String filePath) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
    }

    private static <I, O> void launch(ComponentActivity activity, ActivityResultContract<I, O> contract, I input, final ActivityResultCallback<O> callback) {
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<I> launcher = activity.getActivityResultRegistry().register(
                "app_result_" + NEXT_KEY.incrementAndGet(), contract, result -> {
                    holder[0].unregister();
                    callback.onActivityResult(result);
                });
        holder[0] = launcher;
        launcher.launch(input);
    }
}
