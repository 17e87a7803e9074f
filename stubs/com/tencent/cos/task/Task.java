// Stand-in for Tencent COS v4 (com.tencent.cos), not served: one upload the client runs, which can be paused,
// resumed and cancelled. Uploading POSTs the file (multipart "filecontent", op=upload) to
// http://<region host>/files/v2/<appId>/<bucket>/<cosPath>.
package com.tencent.cos.task;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Task {
    public enum State { WAITING, RUNNING, PAUSED, CANCELLED, SUCCEEDED, FAILED }

    private final RequestHandler requestHandler;
    private final PutObjectRequest request;
    private final String url;
    private final OkHttpClient client;
    private final int maxRetry;
    private final Runnable onDone;
    private volatile State state = State.WAITING;
    private volatile Call call;
    private Future<?> future;

    public Task(PutObjectRequest request, String url, OkHttpClient client, int maxRetry, Runnable onDone) {
        this.request = request;
        this.requestHandler = new RequestHandler(request);
        this.url = url;
        this.client = client;
        this.maxRetry = maxRetry;
        this.onDone = onDone;
    }

    public RequestHandler getRequestHandler() {
        return requestHandler;
    }

    public State getState() {
        return state;
    }

    public synchronized void submit(ExecutorService executor) {
        state = State.WAITING;
        future = executor.submit(this::run);
    }

    private void run() {
        if (state != State.WAITING) return;
        state = State.RUNNING;
        File file = new File(request.getSrcPath());
        COSResult result = new COSResult();
        for (int attempt = 0; attempt <= maxRetry && state == State.RUNNING; attempt++) {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("op", "upload")
                    .addFormDataPart("filecontent", file.getName(),
                            RequestBody.create(file, MediaType.parse("application/octet-stream")))
                    .build();
            Request.Builder builder = new Request.Builder().url(url).post(body);
            if (request.getSign() != null) builder.header("Authorization", request.getSign());
            call = client.newCall(builder.build());
            try (Response response = call.execute()) {
                result.code = response.isSuccessful() ? 0 : response.code();
                result.msg = response.body() == null ? response.message() : response.body().string();
                if (response.isSuccessful()) {
                    // The access URL is set to the upload URL rather than read from the reply,
                    // unlike COS, whose upload reply carries the stored object's access URL.
                    result.accessUrl = url;
                    // Progress is reported only once, as the full file length after a successful
                    // upload, unlike the COS SDK, whose onProgress is called as the bytes are
                    // sent.
                    if (request.getListener() != null) request.getListener().onProgress(request, file.length(), file.length());
                    break;
                }
            } catch (IOException e) {
                result.code = -1;
                result.msg = e.getMessage();
            }
        }
        if (state == State.PAUSED) return;
        if (state == State.CANCELLED) {
            if (request.getListener() != null) request.getListener().onCancel(request, result);
        } else if (result.code == 0) {
            state = State.SUCCEEDED;
            if (request.getListener() != null) request.getListener().onSuccess(request, result);
        } else {
            state = State.FAILED;
            if (request.getListener() != null) request.getListener().onFailed(request, result);
        }
        onDone.run();
    }

    public synchronized boolean pause() {
        if (state != State.WAITING && state != State.RUNNING) return false;
        state = State.PAUSED;
        if (future != null) future.cancel(false);
        if (call != null) call.cancel();
        return true;
    }

    public synchronized boolean cancel() {
        if (state == State.SUCCEEDED || state == State.FAILED || state == State.CANCELLED) return false;
        boolean wasPaused = state == State.PAUSED;
        state = State.CANCELLED;
        if (future != null) future.cancel(false);
        if (call != null) call.cancel();
        if (wasPaused) {
            if (request.getListener() != null) request.getListener().onCancel(request, new COSResult());
            onDone.run();
        }
        return true;
    }
}
