/*
 * Performs main-process startup in a fixed sequence: crash reporting, URL constants, setup
 * helpers, a global RxJava error handler, CMS polling, templates, shell internals, a voice-call
 * component, module applications and the upload/download factory. Crash reporting is set up first
 * so that the RxJava handler installed afterwards can forward errors to it. Most steps run on the
 * calling thread; module onCreate calls are moved to an io scheduler thread, so they may still be
 * running when run returns.
 */
package com.quarinex.shell.task;

import android.app.Application;
import android.content.Context;

import com.billy.cc.core.component.CC;
import com.effective.android.anchors.Process;
import com.effective.android.anchors.Task;
import com.quarinex.cms.config.PollingConfig;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.util.AppUtils;
import com.quarinex.fileupdownload.FileUploadManager;
import com.quarinex.fileupdownload.file.download.impl.DownloadManagerImpl;
import com.quarinex.fileupdownload.file.upload.KWUploadVersion;
import com.quarinex.fileupdownload.file.upload.impl.v2.DefaultUploadManager;
import com.quarinex.fileupdownload.file.upload.impl.v2.aliyun.AliyunUploadManager;
import com.quarinex.main.app.MainModuleApplication;
import com.quarinex.mine.app.MineCmsLoader;
import com.quarinex.template.KWTemplate;
import com.tencent.bugly.crashreport.CrashReport;

import feature.FeatureModuleApplication;

import app.config3.AppConfig;
import factory.UploadFactoryDefaults;
import modules.ModuleApplication;
import modules.ModuleManager;
import setup.SetupHelper;
import app.upload3.UploadManager;

import downloader.DownloadListener;

import model.PosModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InitNecessaryTask_Main_Process extends Task implements PosModel {

    /**
     * 初始化必要任务 - 主进程
     */
    public InitNecessaryTask_Main_Process() {
        super(false, Process.MAIN);
        setPriority(10);
    }

    @Override
    public void run(String id, Application application) {
        initBugly(application);
        // The constructor is called for its side effects; the object itself is not kept.
        new UrlConstants.UrlConstantsExt();
        SetupHelper.init();
        initRxJavaExceptionHandler();
        initBatchCms(application);
        initTemplate(application);
        initInternal(application);
        initYQCallSdkManager(application);
        initModuleApplication(application);
        initFileUpDownload(application);
    }

    private void initBugly(Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        CrashReport.initCrashReport(application, AppConfig.ThirdPartyConfig.getBuglyAppId(), false, strategy);
        CrashReport.setAppChannel(application, AppUtils.getMetaData(application, "APP_CHANNEL"));
        // When no login info is stored, the mobile part falls back to an empty string, so platform
        // number 1024 gives the user id "1024-".
        LSLoginInfoModel lsLoginInfoModel = LoginManager.getInstance().getLsLoginInfoModel();
        String mobile = lsLoginInfoModel == null ? "" : lsLoginInfoModel.getMobile();
        CrashReport.setUserId(application, LoginManager.getInstance().getPlatformNum() + "-" + mobile);
    }

    private void initRxJavaExceptionHandler() {
        // RxJava sends errors it cannot deliver to a subscriber to this handler; reporting them
        // here instead of rethrowing keeps them from crashing the process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                CrashReport.postCatchedException(throwable);
            }
        });
    }

    private void initBatchCms(Application application) {
        // Works on the same PollingConfig singleton that InitLaunchConfigTask uses for its
        // request, calling with, prepare and start in that order.
        PollingConfig.getInstance().with(application).prepare().start();
    }

    private void initTemplate(Application application) {
        KWTemplate.init(application, false);
    }

    private void initInternal(Application application) {
        ShellInitializer.init(application);
    }

    private void initYQCallSdkManager(Application application) {
        // Invokes the initYQCallSdkManager action of the component named VoiceCallComponent
        // through CC's synchronous call(); the returned result is not checked.
        CC.obtainBuilder("VoiceCallComponent")
                .setActionName("initYQCallSdkManager")
                .setContext(application)
                .build()
                .call();
    }

    private void initModuleApplication(Application application) {
        // The list is registered with ModuleManager before it is filled and is then changed in
        // place.
        final List<ModuleApplication> modules = new ArrayList<>();
        ModuleManager.getInstance().setModules(modules);
        modules.add(new MainModuleApplication());
        modules.add(new FeatureModuleApplication());
        modules.add(new MineCmsLoader());
        // Observable.just(true) only serves to run the loop on an io thread. Modules are created
        // in list order, Main, Feature, then Mine; an exception in one stops the loop, and with no
        // error consumer it is passed to the RxJava error handler set above.
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        for (ModuleApplication module : modules) {
                            module.onCreate(application);
                        }
                    }
                });
    }

    private void initFileUpDownload(final Application application) {
        // The uploader is chosen on each createUploader call by app code: app3songshu gets
        // AliyunUploadManager and every other code gets DefaultUploadManager.
        FileUploadManager.getInstance().init(application).setFactory(new FileUploadManager.ManagerFactory() {
            @Override
            public UploadManager createUploader(Context context, Map<String, Object> params, boolean loggable) {
                if ("app3songshu".equals(AppConfig.getAppCode())) {
                    // Both upload builders use the captured application instead of the context
                    // argument, whereas createDownloader below uses the context it is given.
                    return new AliyunUploadManager.Builder().context(application).loggable(loggable).build();
                } else {
                    return new DefaultUploadManager.Builder().context(application).loggable(loggable).build();
                }
            }

            @Override
            public DownloadListener createDownloader(Context context, boolean loggable) {
                return new DownloadManagerImpl.Builder().context(context).loggable(loggable).appId(AppConfig.ThirdPartyConfig.getQqAppId()).build();
            }

            @Override
            public UploadManager createVersionedUploader(Context context, String mediaType, String bizType, String filePath, int fileType, KWUploadVersion uploadVersion, boolean asyncEnable) {
                // Versioned uploads are delegated to UploadFactoryDefaults, which receives this
                // factory and every argument unchanged.
                return UploadFactoryDefaults.createVersionedUploader(this, context, mediaType, bizType, filePath, fileType, uploadVersion, asyncEnable);
            }
        });
    }
}
