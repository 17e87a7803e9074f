/*
 * Runs in every process (Process.ALL) to set up logging and the CC component framework. LogUtil is
 * initialised with false and null, and CC's verbose logging, debug mode and remote calls are all
 * switched off.
 */
package com.quarinex.shell.task;

import android.app.Application;

import com.billy.cc.core.component.CC;
import com.effective.android.anchors.Process;
import com.effective.android.anchors.Task;
import com.quarinex.component.util.LogUtil;

import model.PosModel;

public class InitNecessaryTask_All_Process extends Task implements PosModel {

    /**
     * 初始化必要任务 - 跨进程
     */
    public InitNecessaryTask_All_Process() {
        super(false, Process.ALL);
        setPriority(10);
    }

    @Override
    public void run(String id, Application application) {
        initLog();
        initCC();
    }

    private void initLog() {
        LogUtil.init(false, null);
    }

    private void initCC() {
        CC.enableVerboseLog(false);
        CC.enableDebug(false);
        CC.enableRemoteCC(false);
    }
}
