/*
 * Registers three OkHttp interceptors with RetrofitManager in every process: response logging, the
 * employee title interceptor and a common interceptor. The list keeps the order in which they are
 * added here, so reordering it may change which interceptor sees each request first.
 */
package com.quarinex.shell.task;

import android.app.Application;

import com.effective.android.anchors.Process;
import com.effective.android.anchors.Task;
import com.quarinex.component.function.net.CommonInterceptor;
import com.quarinex.component.function.net.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import app.net.EmployeeTitleInterceptor;
import app.net.ResponseLogInterceptor;

import okhttp3.Interceptor;

import model.PosModel;

public class InitNetworkTask extends Task implements PosModel {

    public InitNetworkTask() {
        super(false, Process.ALL);
        setPriority(10);
    }

    @Override
    public void run(String id, Application application) {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new ResponseLogInterceptor());
        interceptors.add(new EmployeeTitleInterceptor());
        interceptors.add(new CommonInterceptor());
        RetrofitManager.setExternalInterceptors(interceptors);
    }
}
