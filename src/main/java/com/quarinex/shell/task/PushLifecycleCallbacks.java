/*
 * Lifecycle listener, registered by InitPushTask only in the main process, that starts push once
 * MainActivity exists. When the first activity named MainActivity is created, it unregisters
 * itself and posts DelayedInitRunnable with a 2000 ms delay. That runnable calls
 * InitPushTask.initPushDelay unless the activity was destroyed other than through a configuration
 * change.
 */
package com.quarinex.shell.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.quarinex.component.lifecycle.ActivityLifecycleAdapter;

import push.PushConfig;

class PushLifecycleCallbacks extends ActivityLifecycleAdapter {

    public final InitPushTask initPushTask;
    public final Application application;

    public PushLifecycleCallbacks(InitPushTask initPushTask, Application application) {
        super();
        this.initPushTask = initPushTask;
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getClass().getSimpleName().equals("MainActivity")) {
            application.unregisterActivityLifecycleCallbacks(this);
            //延迟2s后加载当前进程
            new Handler().postDelayed(new DelayedInitRunnable(activity), 2000);
        }
    }

    /**
     * Only fires while this listener is still registered, which means for activities started
     * before MainActivity is created, and acts only if PushConfig.pushClient is already set.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (PushConfig.pushClient != null) {
            PushConfig.pushClient.init(application);
        }
    }

    /**
     * Keeps a reference to the activity so its state can be checked once the delay has passed.
     */
    final class DelayedInitRunnable implements Runnable {
        public final Activity activity;

        DelayedInitRunnable(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // If MainActivity is destroyed within those 2000 ms other than for a configuration
            // change, push never starts in this process, because the callback is already unregistered.
            if (!activity.isDestroyed() || activity.isChangingConfigurations()) {
                initPushTask.initPushDelay(application);
            }
        }
    }
}
