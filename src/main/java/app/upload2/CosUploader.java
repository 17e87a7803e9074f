/*
 * Wraps a COSClient for file uploads and controls its tasks by numeric request id. The constructor
 * fixes the endpoint, timeouts, concurrency and retry count. cancelTask, pauseTask and resumeTask
 * parse a string key into an id and forward it to the client, while cancelAll cancels every task
 * the client lists.
 */
package app.upload2;

import android.content.Context;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.task.Task;

import java.util.List;

public class CosUploader {

    public COSClient client;

    public CosUploader(Context context, String appId) {
        COSConfig config = new COSConfig();
        config.setEndPoint(COSEndPoint.COS_SH);
        config.setConnectionTimeout(30 * 1000);
        config.setSocketTimeout(30 * 1000);
        // The client gets two connections and two threads, with up to three retries.
        config.setMaxConnectionsCount(2);
        config.setThreadPoolSize(2);
        config.setMaxRetryCount(3);
        this.client = new COSClient(context, appId, config, "kw_" + context.getPackageName());
    }

    public void cancelAll() {
        //手动取消全部上传任务
        if (client != null) {
            List<Task> tasks = client.listTasks();
            if (tasks != null && !tasks.isEmpty()) {
                for (Task t : tasks) {
                    // Each task's id is read from the request held by its request handler.
                    int requestID = t.getRequestHandler().getCosRequest().getRequestId();
                    client.cancelTask(requestID);
                }
            }
        }
    }

    /**
     * 取消文件上传任务
     *
     * @param key 文件上传任务的id；
     * @return true:取消成功; false:取消失败；
     */
    public boolean cancelTask(String key) {
        // 0 doubles as the no-id value. A key that fails to parse leaves id at 0, as does the key
        // "0", and both return false without calling the client. For example, "12" gives 12 and is
        // forwarded, while "abc" prints a stack trace and returns false.
        int id = 0;
        try {
            id = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (id != 0 && client != null) {
            return client.cancelTask(id);
        } else {
            return false;
        }
    }

    /**
     * 暂停文件上传任务
     *
     * @param key 文件上传任务的id；
     * @return true:暂停成功; false:暂停失败；
     */
    public boolean pauseTask(String key) {
        // Uses the same parsing and the same 0 rule as cancelTask.
        int id = 0;
        try {
            id = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (id != 0 && client != null) {
            return client.pauseTask(id);
        } else {
            return false;
        }
    }

    /**
     * 继续文件上传任务
     *
     * @param key 要继续上传任务的id；
     * @return true:继续成功; false:继续失败；
     */
    public boolean resumeTask(String key) {
        // Uses the same parsing and the same 0 rule as cancelTask.
        int id = 0;
        try {
            id = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (id != 0 && client != null) {
            return client.resumeTask(id);
        } else {
            return false;
        }
    }
}
