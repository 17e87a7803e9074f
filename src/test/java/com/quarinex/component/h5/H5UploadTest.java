package com.quarinex.component.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quarinex.fileupdownload.FileUploadManager;
import com.quarinex.fileupdownload.file.KWFileType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.upload2.FileUploadInfo;
import app.upload3.UploadListener;
import server.BackendServer;

/**
 * H3 uploads (what selectFile, takePhoto, openAlbum and the recorder hand their files to): the
 * uploader the app sets up at start sends the file to the storage stand-in and reports its url.
 */
@RunWith(RobolectricTestRunner.class)
public class H5UploadTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fileIsUploadedAndItsUrlReported() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.txt");
        Files.write(file.toPath(), "order 12 ready".getBytes(StandardCharsets.UTF_8));
        CompletableFuture<String> url = new CompletableFuture<>();

        FileUploadManager.getInstance().getUploadManager().uploadFileWithCallback(KWFileType.UN_KNOW, file.getPath(), new UploadListener() {
            @Override
            public void onUploadTaskCreated(FileUploadInfo task, String taskId) {
            }

            @Override
            public void onUploadProgress(FileUploadInfo task, long progress, long max, int type) {
            }

            @Override
            public void onUploadFailed(FileUploadInfo task, int errorType, String errorMessage) {
                url.completeExceptionally(new AssertionError("upload failed: " + errorMessage));
            }

            @Override
            public void onUploadSucceed(FileUploadInfo task) {
                url.complete(task.url);
            }

            @Override
            public void onUploadCanceled(FileUploadInfo task) {
                url.completeExceptionally(new AssertionError("cancelled"));
            }
        });

        String uploaded = url.get(20, TimeUnit.SECONDS);
        JsonObject stored = server.state().section("h5").getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertEquals("receipt.txt", stored.get("fileName").getAsString());
        assertEquals(14, stored.get("bytes").getAsInt());
        assertNotNull(uploaded);
        assertTrue(uploaded, uploaded.endsWith(stored.get("path").getAsString()));
    }
}
