/*
 * Declares the contract for the assistant feature. Because it extends ButlerBase, implementers
 * also supply init. It adds methods to open and dismiss the feature, send messages, open a link,
 * start voice and show a store dialog. It also covers login, foreground and visibility checks,
 * code support checks, and registering a callback typed to ButlerResponse.
 */
package com.quarinex.component.function.ai;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.function.ai.event.ButlerDialogEvent;
import com.quarinex.component.function.ai.response.ButlerResponse;
import com.quarinex.component.function.net.HttpClient;

public interface ButlerService extends ButlerBase {


    Application getApplication();
    void  sendMessage(Context context ,String mssage,String code);
    void open(Context context, ButlerConfig config);
    void dismiss(Context context);
    void openPage(Context context, String link);
    void startVoice(Context context);
    void showDialog(Context context,String storeName);
    boolean canShow(Activity activity);
    boolean isLogin();
    boolean isForeground(Activity activity);
    /**
     * Takes the ButlerDialogEvent type declared in this package's event subpackage.
     */
    void handleDialogEvent(KidBaseActivity context, ButlerDialogEvent event);
    boolean isSupportedCode(int code);
    boolean bindCallback(HttpClient.ResponseCallback<ButlerResponse> listener);
}
