/*
 * Initialises the media playback wrapper through ApiWrapper.init, passing the application and a
 * licence value and key read from AppConfig.ThirdPartyConfig, with false as the last flag. The
 * task is bound to Process.MAIN with priority 5.
 */
package com.quarinex.shell.task;

import android.app.Application;

import com.effective.android.anchors.Process;
import com.effective.android.anchors.Task;

import app.config3.AppConfig;
import media.ApiWrapper;

import model.PosModel;

public class InitAsyncGroupTask extends Task implements PosModel {

    public InitAsyncGroupTask() {
        super(true, Process.MAIN);
        setPriority(5);
    }

    @Override
    public void run(String id, Application application) {
        initUniversalMedia(application);
    }

    private void initUniversalMedia(Application application) {
        // 腾讯云全能视频播放器
        ApiWrapper.init(application, AppConfig.ThirdPartyConfig.getLiteAVLicence(), AppConfig.ThirdPartyConfig.getLiteAVLicenceKey(), false);
    }
}
