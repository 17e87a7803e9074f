package app.push3;

import android.content.Context;

import com.quarinex.kidpush.model.KidPushResponse;

import java.util.List;

import app.thirdpush.ThirdPush;

public interface PushHandler {

    /**
     * Prepares the handler with the given context.
     */
    void init(Context context);

    /**
     * 处理推送响应
     *
     * @param statusCode 状态码
     * @param context    上下文
     */
    void handleResponse(int statusCode, Context context, KidPushResponse res);

    /**
     * Receives the push response together with one of the PushCodes values.
     */
    void onPushResult(KidPushResponse pushRes, int statusCode);

    /**
     * Turns push handling on or off.
     */
    void setEnabled(boolean isEnabled);

    /**
     * 更新状态
     *
     * @param targetTag 目标标签
     * @param status    状态
     */
    void updateStatus(String targetTag, int status);

    /**
     * 校验标签
     *
     * @param targetName 目标名称
     * @return 校验结果
     */
    boolean checkTag(String wgs84Uid, String targetName);

    /**
     * 绑定别名
     *
     * @param alias 别名
     */
    void bindAlias(String alias);

    /**
     * 获取第三方推送列表
     *
     * @return 第三方推送列表
     */
    List<ThirdPush> getThirdPushList();

    /**
     * 解绑别名
     *
     * @param unbindCommand 别名
     */
    void unbindAlias(String unbindCommand);

    /**
     * Status values run from 1 to 6, so 0 matches none of them.
     */
    interface PushCodes {
        int statusStarted = 1;
        int statusSucceeded = 2;
        int statusFailed = 3;
        int statusClicked = 4;
        int statusReceived = 5;
        int statusCanceled = 6;
    }
}
