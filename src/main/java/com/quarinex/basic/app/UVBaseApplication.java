/*
 * onCreate runs its steps in a fixed order: record the instance, initialize utilcode, install the
 * crash handler and register the activity tracker. Only then does it hand over to _onCreate,
 * telling it whether this is the main process. The tracker orders its list by the most recent
 * create or resume, and getTopActivity reads it under the same lock. Companion reaches the same
 * static fields.
 */
package com.quarinex.basic.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.blankj.utilcode.util.Utils;
import com.quarinex.basic.app.crash.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import privacy.PrivacyConfig;

/**
 * The Application base: keeps the instance and the started activities (top one last), sets up
 * utilcode (Utils.getApp) on the main thread, installs the crash handler (crashes go to the hub's
 * Kibana logger), holds an app-wide ViewModelStore, and runs _onCreate
 * once the privacy check passes.
 */
public class UVBaseApplication extends Application implements ViewModelStoreOwner {

    public static UVBaseApplication instance;
    public static boolean DEBUG;
    public static boolean DEBUG_ABLE;
    public static final Companion Companion = new Companion();

    private final List<Activity> activities = new ArrayList<>();
    private final ViewModelStore viewModelStore = new ViewModelStore();

    public static UVBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the instance is available to every later step, including code run from
        // _onCreate.
        instance = this;
        Utils.init(this);
        CrashHandler.install(this, null);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // When a privacy check is needed, _onCreate is not run from here at all, though the setup
        // above has already been done.
        if (checkPrivacyPolicy()) {
            _onCreate(isMainProcess());
        }
    }

    /** The app's own start-up work. */
    public void _onCreate(boolean isMainProcess) {
    }

    /** True when start-up may go on: no privacy check is needed. */
    public boolean checkPrivacyPolicy() {
        return !PrivacyConfig.Companion.getNEED_CHECK_PRIVACY();
    }

    public Activity getTopActivity() {
        synchronized (activities) {
            // Returns null when no activity is alive; otherwise it returns the last one created or
            // resumed that is not yet destroyed.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Returns true when the service or the process list is missing, or when no entry has this
        // pid. A process named after the package plus a ":remote" suffix differs from the package
        // name and gives false.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    /**
     * A plain nested class whose methods read and write the same static fields, so calls in the
     * form UVBaseApplication.Companion.getInstance() work.
     */
    public static class Companion {
        public UVBaseApplication getInstance() {
            return instance;
        }

        public boolean isDebug() {
            return DEBUG;
        }

        public void setDEBUG(boolean debug) {
            DEBUG = debug;
        }

        public void setDEBUG_ABLE(boolean debugAble) {
            DEBUG_ABLE = debugAble;
        }
    }

    private final class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            synchronized (activities) {
                // Removing and then re-adding moves an activity that resumes again to the end, so
                // the end holds the most recent one to be created or resumed.
                activities.remove(activity);
                activities.add(activity);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            synchronized (activities) {
                // Destroyed activities leave the list, so it keeps no reference to them.
                activities.remove(activity);
            }
        }
    }
}
