/*
 * Checks a remote endpoint for newer app versions, picks the entry meant for this app, and drives
 * the update prompt and the download service. requestCheckVersion fetches and parses the response
 * on an IO thread, then on the main thread hands the list to promptIfNewVersion, which either
 * reports to an optional callback or opens the update dialog. The dialog's buttons reach the
 * download service through Intent actions that carry the UpdateInfo. The static autoCheckEnabled
 * flag is shared state: declining an automatic prompt clears it, which stops later
 * checkVersionOnStart calls for the rest of the process.
 */
package com.quarinex.common.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.update.dialog.DialogForUpdate;
import com.quarinex.common.update.model.UpdateInfo;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.util.AppUtils;

import config.MetaDataConfig;
import toast.ToastUtil;

import app.config3.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import api.CheckVersionApi;

import net.ServiceFactory;

public class UpdateManager {

    /**
     * Process-wide switch read only by checkVersionOnStart; it is cleared when the user declines a
     * prompt from an automatic check, and nothing here sets it back to true.
     */
    public static boolean autoCheckEnabled = true;

    public static void download(Context context, UpdateInfo info, boolean isForceUpdate) {
        startDownloadService(context, info, isForceUpdate);
    }

    public static void showDownloadNotification(Context context, UpdateInfo info) {
        sendDownloadNotification(context, info);
    }

    public static void checkUpdateList(Context context,
            boolean showHint,
            List<UpdateInfo> infos,
            UpdateCallback callback) {
        promptIfNewVersion(context, showHint, infos, callback);
    }

    /**
     * Silent check: no loading indicator, no up-to-date toast and no callback, so a newer version
     * goes straight to the dialog.
     */
    public static void checkVersionOnStart(BSBaseView view) {
        if (autoCheckEnabled) {
            requestCheckVersion(view, false, null);
        }
    }

    @SuppressLint("CheckResult")
    public static void requestCheckVersion(BSBaseView view, boolean showHint, UpdateCallback callback) {
        if (view == null) {
            return;
        }
        Context context = view.provideContext();
        // The loading indicator appears only for user-started checks on a live activity; the
        // success and error paths hide it under the same showHint test.
        if (showHint && context instanceof KidBaseActivity && !((KidBaseActivity) context).isFinishing()) {
            view.showLoadingProgress();
        }
        ServiceFactory.createService(CheckVersionApi.class)
                .checkVersion(AppConfig.getCheckVersionUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<String, List<UpdateInfo>>() {
                    @Override
                    public List<UpdateInfo> apply(String s) throws Exception {
                        // An empty body or a missing data object ends parsing with null rather
                        // than a list.
                        if (TextUtils.isEmpty(s)) {
                            return null;
                        }
                        JSONObject jObj = JSON.parseObject(s);
                        if (jObj == null) {
                            return null;
                        }
                        JSONObject data = jObj.getJSONObject("data");
                        if (data == null) {
                            return null;
                        }
                        // the update info comes either as a single object or as an array
                        UpdateInfo info = null;
                        List<UpdateInfo> infos = null;
                        // The object form is tried first; if it throws or yields null, the same
                        // key is read as an array, and if that also fails the exceptions are only
                        // printed and null is returned.
                        try {
                            info = data.getObject("androidupdateinfo", UpdateInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (info != null) {
                            infos = new ArrayList<>(1);
                            infos.add(info);
                        } else {
                            try {
                                infos = data.getJSONArray("androidupdateinfo").toJavaList(UpdateInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return infos;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UpdateInfo>>() {
                    @Override
                    public void accept(List<UpdateInfo> infos) throws Exception {
                        // The context is read again on delivery because the activity may have
                        // finished while the request ran; results for a finished activity are
                        // dropped, callback included.
                        Context context = view.provideContext();
                        if (context instanceof KidBaseActivity && !((KidBaseActivity) context).isFinishing()) {
                            if (showHint) {
                                view.hideLoadingProgress();
                            }
                            checkUpdateList(context, showHint, infos, callback);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Context context = view.provideContext();
                        if (showHint
                                && context instanceof KidBaseActivity
                                && !((KidBaseActivity) context).isFinishing()) {
                            view.hideLoadingProgress();
                        }
                    }
                });
    }

    /**
     * Asks the download service, by the notification action, to post a notification; the info
     * travels under key_download_info, the same extra key startDownloadService uses.
     */
    private static void sendDownloadNotification(Context context, UpdateInfo info) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("key_download_info", info);
        intent.setAction("quarinex.update.DWONLOAD_NOTIFICATION");
        context.startService(intent);
    }

    public static DialogFragment findUpdateDialog(Activity activity) {
        if (activity instanceof KidBaseActivity && !activity.isFinishing()) {
            KidBaseActivity kba = (KidBaseActivity) activity;
            Fragment fragment = kba.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
            if (fragment instanceof DialogForUpdate) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Manual prompt for a known UpdateInfo: it compares against the installed version code, and
     * because it is marked manual, declining it keeps automatic checks on.
     */
    public static void showUpdateDialog(final Context context, final UpdateInfo info) {
        showUpdateDialogWithVersion(context, info, AppUtils.getVersionCode(context), true);
    }

    private static void showUpdateDialogWithVersion(final Context context, final UpdateInfo info, int lastVersionCode,
            boolean manual) {
        int vcForce;
        // A missing or non-numeric vcforce becomes 0, so only the forceupdate flag can force the
        // update.
        try {
            vcForce = Integer.parseInt(info.getVcforce());
        } catch (NumberFormatException e) {
            vcForce = 0;
        }
        // Example: installed 40 with vcforce "41" forces the update even when forceupdate is "0";
        // with vcforce "40" or "abc" only forceupdate "1" forces it.
        final boolean forceUpdate = TextUtils.equals(info.getForceupdate(), "1") || lastVersionCode < vcForce;
        DialogForUpdate dialogForUpdate = DialogForUpdate.newInstance(info.getDesc(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context instanceof KidBaseActivity && !((KidBaseActivity) context).isFinishing()) {
                            download(context, info, forceUpdate);
                        }
                        // A forced dialog stays open after OK so it can show download progress;
                        // otherwise it closes once the download starts.
                        if (!forceUpdate) {
                            dialog.dismiss();
                        }
                    }

                }, forceUpdate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining an automatic prompt turns off later start-up checks; the
                        // download notification is posted either way.
                        if (!manual) {
                            autoCheckEnabled = false;
                        }
                        if (context instanceof KidBaseActivity && !((KidBaseActivity) context).isFinishing()) {
                            showDownloadNotification(context, info);
                        }
                    }
                });
        dialogForUpdate.setCancelable(false);
        if (context instanceof KidBaseActivity && !((KidBaseActivity) context).isFinishing()) {
            KidBaseActivity kba = (KidBaseActivity) context;
            dialogForUpdate.show(kba.getSupportFragmentManager(), "UpdateDialogFragment");
        }
    }

    /**
     * Only the first entry that passes the app and channel filter is considered; null entries are
     * skipped, and a null or empty list does nothing, not even a toast.
     */
    private static void promptIfNewVersion(final Context context, final boolean showHint, List<UpdateInfo> infos,
            UpdateCallback callback) {
        if (infos != null && !infos.isEmpty()) {
            for (UpdateInfo item : infos) {
                if (item == null) {
                    continue;
                }
                boolean isEqualChannel = TextUtils.isEmpty(MetaDataConfig.getString("appChannel")) ||
                        TextUtils.equals(MetaDataConfig.getString("appChannel"), item.getChannel());
                // The entry is used when it has no appid, or when the channel matches (an empty
                // appChannel matches any) and its appid equals this app's id; other entries are
                // skipped.
                if (!(!TextUtils.isEmpty(item.getAppid()) && (!isEqualChannel || !TextUtils
                        .equals(item.getAppid(), AppUtils.getAppId(context))))) {
                    int versionCode = AppUtils.getVersionCode(context);
                    // Example: installed 40 and entry 42 means a newer version; entry 40 or 38
                    // counts as current.
                    if (versionCode < item.getVersioncode()) {
                        // A callback replaces the UI: it receives the result and no dialog or
                        // toast is shown.
                        if (callback != null) {
                            callback.onResult(true, item);
                            return;
                        }
                        // showHint becomes the dialog's manual flag, so only silent checks can
                        // switch off automatic checking.
                        showUpdateDialogWithVersion(context, item, versionCode, showHint);
                    } else if (showHint) {
                        if (callback != null) {
                            callback.onResult(false, item);
                            return;
                        }
                        // With no callback, a manual check that finds nothing newer shows a toast;
                        // a silent check shows nothing.
                        ToastUtil.show(context, "当前已是最新版本");
                    }
                    // Stops at the first matching entry whatever the outcome, so later entries are
                    // never compared.
                    break;
                }
            }
        }
    }

    private static void startDownloadService(Context context, UpdateInfo info, boolean isForce) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("key_download_info", info);
        intent.setAction("quarinex.update.DWONLOAD_START");
        context.startService(intent);
        // Forced updates get no notification here; their dialog stays open and shows the progress
        // bar.
        if (!isForce) {
            sendDownloadNotification(context, info);
        }
    }

    public interface UpdateCallback {

        /**
         * isNewVersion is true when the matching entry's version code is above the installed one;
         * false is reported only for manual checks.
         */
        void onResult(boolean isNewVersion, UpdateInfo info);
    }
}
