/*
 * Fetches a launch configuration document through the shared PollingConfig and stores its
 * appSetting object with LoginManager. The URL comes from inserting the AppConfig value for
 * cms_launchConfig into UrlConstants.cmsPublishUrlFormat. The response string is parsed with
 * fastjson, narrowed to data.appSetting, turned back into JSON text and handed to saveAppSetting.
 */
package com.quarinex.shell.task;

import android.annotation.SuppressLint;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.effective.android.anchors.Process;
import com.effective.android.anchors.Task;
import com.quarinex.cms.config.PollingConfig;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.net.host.UrlConstants;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import api.TakeOutApi;
import cms.ApiObservable;
import net.ServiceFactory;
import app.config3.AppConfig;

import model.PosModel;

public class InitLaunchConfigTask extends Task implements PosModel {

    public InitLaunchConfigTask() {
        super(true, Process.MAIN);
        setPriority(10);
    }

    @Override
    public void run(String id, Application application) {
        getConfig();
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, so this
     * request is never cancelled from here.
     */
    @SuppressLint("CheckResult")
    private void getConfig() {
        TakeOutApi takeOutApi = ServiceFactory.createService(TakeOutApi.class);
        String publishId = AppConfig.getValue("cms_launchConfig");
        // String.format gets exactly one argument, so the format must consume at most one
        // placeholder; a format needing more throws before any request is made.
        String url = String.format(UrlConstants.cmsPublishUrlFormat, publishId);
        PollingConfig.getInstance().request(url, new ApiObservable<String>() {
        }).map(new Function<String, String>() {
            @Override
            public String apply(String t) throws Exception {
                JSONObject jsonObject = JSON.parseObject(t);
                // fastjson's getJSONObject returns null for a missing key, so a response without
                // data or appSetting throws a NullPointerException here, which goes to the error
                // consumer and not to saveAppSetting.
                return jsonObject.getJSONObject("data").getJSONObject("appSetting").toJSONString();
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String models) throws Exception {
                LoginManager.getInstance().saveAppSetting(models);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

    }
}
