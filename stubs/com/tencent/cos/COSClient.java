// Stand-in for Tencent COS v4 (com.tencent.cos), not served: runs uploads (putObject) on a thread pool and
// lets the app list, pause, resume and cancel them by request id.
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.task.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class COSClient {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String appId;
    private final COSConfig config;
    private final String persistenceId;
    private final OkHttpClient http;
    private final ExecutorService executor;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();

    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
        this.appId = appId;
        this.config = config == null ? new COSConfig() : config;
        this.persistenceId = persistenceId;
        this.http = new OkHttpClient.Builder()
                .connectTimeout(this.config.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(this.config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(this.config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(this.config.getMaxConnectionsCount(), 5, TimeUnit.MINUTES))
                .build();
        this.executor = Executors.newFixedThreadPool(Math.max(1, this.config.getThreadPoolSize()));
    }

    /** Starts uploading request.srcPath; the listener of the request is told the outcome. Returns the task. */
    public synchronized Task putObject(PutObjectRequest request) {
        int id = NEXT_ID.getAndIncrement();
        request.setRequestId(id);
        String url = "http://" + config.getEndPoint().getHost() + "/files/v2/" + appId + "/"
                + request.getBucket() + "/" + trimSlash(request.getCosPath());
        Task task = new Task(request, url, http, config.getMaxRetryCount(), () -> remove(id));
        tasks.put(id, task);
        task.submit(executor);
        return task;
    }

    private static String trimSlash(String path) {
        if (path == null) return "";
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private synchronized void remove(int id) {
        tasks.remove(id);
    }

    /** The tasks not finished yet. */
    public synchronized List<Task> listTasks() {
        return new ArrayList<>(tasks.values());
    }

    public synchronized boolean cancelTask(int requestId) {
        Task task = tasks.get(requestId);
        return task != null && task.cancel();
    }

    public synchronized boolean pauseTask(int requestId) {
        Task task = tasks.get(requestId);
        return task != null && task.pause();
    }

    public synchronized boolean resumeTask(int requestId) {
        Task task = tasks.get(requestId);
        if (task == null || task.getState() != Task.State.PAUSED) return false;
        task.submit(executor);
        return true;
    }

    public String getPersistenceId() {
        return persistenceId;
    }
}
