package com.quarinex.component.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.JsonObject;
import com.quarinex.common.h5.h5handler.AppH5OpenAlbumHandler;
import com.quarinex.common.h5.AppH5Activity;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.testsupport.TestSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Uploads: an H5 page asks for a photo to be taken and uploaded ("takePhoto", outputType 2);
 * the camera writes the photo where the app asked, the uploader the app set up at start sends it
 * to the storage stand-in, and the page gets the uploaded address. Without options the photo is
 * kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class H5UploadTest extends SessionTestBase<TestSession> {

    public H5UploadTest() {
        super(TestSession::new);
    }

    /** As in a fresh process: the file provider reads its folders anew (each test's app has its own). */
    @Before
    public void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void photoIsUploadedAndThePageGetsItsAddress() throws Exception {
        AppH5Activity page = H5PageTest.openPage(session, "https://h5.store.example/goods/photo");
        // A page that sends no options ({}) gets the photo kept on the device (outputType 1).
        JSONObject kept = takePhoto(page, "{}", "t0").getJSONObject("data");
        assertEquals(40, kept.getInt("width"));
        assertTrue(kept.toString(), new File(kept.getString("url")).isFile());

        JSONObject data = takePhoto(page, "{\"outputType\":2}", "t1").getJSONObject("data");
        JsonObject stored = session.server.state().section("h5").getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertTrue(stored.get("fileName").getAsString().endsWith(".jpg"));
        // The page is told where the photo was uploaded to, not where it lies on the device.
        assertTrue(data.toString(), data.getString("url").startsWith("http://"));
        assertTrue(data.toString(), data.getString("url").endsWith(stored.get("path").getAsString()));
    }

    @Test
    public void portraitVideoFromTheAlbumIsReportedUpright() throws Exception {
        AppH5Activity page = H5PageTest.openPage(session, "https://h5.store.example/goods/video");
        // A phone's portrait video: frames stored 1920x1080 with a 90 degree rotation flag.
        String video = new File(session.app.getCacheDir(), "portrait.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        Object[] sent = new Object[1];
        // The album's base64 branch (outputType 1) for the picked video.
        Method append = AppH5OpenAlbumHandler.class.getDeclaredMethod("appendVideoFromFile", int.class,
                JSONArray.class, AppCompatActivity.class, H5Callbacks.NativeCallback.class, String.class);
        append.setAccessible(true);
        append.invoke(new AppH5OpenAlbumHandler(), 1, new JSONArray(), page,
                (H5Callbacks.NativeCallback) event -> sent[0] = event.getData(), video);
        session.waitFor("the album's answer", () -> sent[0] != null);
        com.alibaba.fastjson.JSONObject item = ((JSONArray) sent[0]).getJSONObject(0);
        assertEquals("1080", item.getString("width"));
        assertEquals("1920", item.getString("height"));
    }

    @Test
    public void portraitVideoTakenByThePageIsReportedUpright() throws Exception {
        AppH5Activity page = H5PageTest.openPage(session, "https://h5.store.example/goods/video");
        ShadowWebView web = shadowOf(page.getH5Fragment().getWebView());
        ((KidH5Fragment.JsBridge) web.getJavascriptInterface(KidH5Fragment.JS_OBJECT))
                .postMessage("{\"code\":\"takeVideo\",\"data\":{},\"callbackId\":\"v0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // The camera records a portrait video: frames stored 1920x1080 with a 90 degree rotation flag.
        DataSource video = DataSource.toDataSource(page, (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        session.waitFor("the page's answer", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("\"v0\""));
        String answer = web.getLastEvaluatedJavascript();
        JSONObject data = new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1)).getJSONObject("data");
        assertEquals("1080", data.getString("width"));
        assertEquals("1920", data.getString("height"));
    }

    /** The page asks for a photo with this data; the camera takes it; the page's answer. */
    private JSONObject takePhoto(AppH5Activity page, String data, String callbackId) throws Exception {
        ShadowWebView web = shadowOf(page.getH5Fragment().getWebView());
        ((KidH5Fragment.JsBridge) web.getJavascriptInterface(KidH5Fragment.JS_OBJECT))
                .postMessage("{\"code\":\"takePhoto\",\"data\":" + data + ",\"callbackId\":\"" + callbackId + "\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The camera takes the picture into the file the app handed it and returns OK.
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file behind the uri: the app's (external) files folder, as its file provider maps it.
        assertTrue(output.toString(), output.getPath().startsWith("/external_files/"));
        File photo = new File(session.app.getExternalFilesDir(null), output.getPath().substring("/external_files/".length()));
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        session.waitFor("the page's answer", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("\"" + callbackId + "\""));
        String answer = web.getLastEvaluatedJavascript();
        return new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1));
    }
}
