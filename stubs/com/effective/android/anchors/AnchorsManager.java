// Stand-in for the Anchors start-up graph library (com.effective.android.anchors, not served):
// the manager: instance(), setApplication(app), debuggable(flag), addAnchors(names...),
// start(factory, project).
// Tasks run in dependency order (higher priority first among those ready): sync tasks on the
// starting thread, async ones on worker threads. start returns once every sync task it could
// reach and every anchor has finished; a sync task that becomes ready later runs on the main
// looper.
// Tasks not meant for this process count as done at once. The names of finished tasks are kept
// in order (finishedTasks()), as the library's log shows them.
package com.effective.android.anchors;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AnchorsManager {
    private static final String TAG = "Anchors";
    private static final AnchorsManager INSTANCE = new AnchorsManager();

    private Application application;
    private boolean debuggable;
    private final Set<String> anchors = new HashSet<>();
    private final List<String> finished = Collections.synchronizedList(new ArrayList<String>());
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private final Object lock = new Object();
    private final LinkedBlockingQueue<Task> startQueue = new LinkedBlockingQueue<>();
    private final Map<Task, Integer> waiting = new HashMap<>();
    private final Set<String> anchorsLeft = new HashSet<>();
    private boolean starting;

    public static AnchorsManager instance() {
        return INSTANCE;
    }

    public AnchorsManager setApplication(Application application) {
        this.application = application;
        return this;
    }

    public AnchorsManager debuggable(boolean debuggable) {
        this.debuggable = debuggable;
        return this;
    }

    public AnchorsManager addAnchors(String... names) {
        anchors.addAll(Arrays.asList(names));
        return this;
    }

    /** Names of the tasks finished so far, in the order they finished. */
    public List<String> finishedTasks() {
        synchronized (finished) {
            return new ArrayList<>(finished);
        }
    }

    public void start(TaskFactory factory, Project project) {
        boolean mainProcess = isMainProcess(application);
        List<Task> roots = project.roots();
        synchronized (lock) {
            starting = true;
            finished.clear();
            waiting.clear();
            anchorsLeft.clear();
            for (String anchor : anchors) {
                if (project.tasks.containsKey(anchor)) {
                    anchorsLeft.add(anchor);
                }
            }
            for (Task task : project.tasks.values()) {
                waiting.put(task, task.dependencies.size());
            }
        }
        sortByPriority(roots);
        for (Task root : roots) {
            dispatch(root, mainProcess);
        }
        while (true) {
            synchronized (lock) {
                if (anchorsLeft.isEmpty() && startQueue.isEmpty()) {
                    starting = false;
                    break;
                }
            }
            try {
                Task task = startQueue.poll(50, TimeUnit.MILLISECONDS);
                if (task != null) {
                    execute(task, mainProcess);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        anchors.clear();
    }

    private void dispatch(final Task task, final boolean mainProcess) {
        boolean runsHere = task.process == Process.ALL
                || (task.process == Process.MAIN) == mainProcess;
        if (!runsHere) {
            done(task, mainProcess);
            return;
        }
        if (task.async) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    execute(task, mainProcess);
                }
            });
            return;
        }
        synchronized (lock) {
            if (starting) {
                startQueue.add(task);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute(task, mainProcess);
            }
        });
    }

    private void execute(Task task, boolean mainProcess) {
        if (debuggable) {
            Log.d(TAG, "start " + task.id + " on " + Thread.currentThread().getName());
        }
        if (task.async) {
            try {
                task.run(task.id, application);
            } catch (Throwable t) {
                Log.e(TAG, "task " + task.id + " failed", t);
            }
        } else {
            task.run(task.id, application);
        }
        done(task, mainProcess);
    }

    private void done(Task task, boolean mainProcess) {
        List<Task> ready = new ArrayList<>();
        synchronized (lock) {
            finished.add(task.id);
            anchorsLeft.remove(task.id);
            for (Task dependent : task.dependents) {
                Integer left = waiting.get(dependent);
                if (left == null) {
                    continue;
                }
                waiting.put(dependent, left - 1);
                if (left - 1 == 0) {
                    ready.add(dependent);
                }
            }
        }
        sortByPriority(ready);
        for (Task next : ready) {
            dispatch(next, mainProcess);
        }
    }

    private static void sortByPriority(List<Task> tasks) {
        Collections.sort(tasks, new Comparator<Task>() {
            @Override
            public int compare(Task a, Task b) {
                return b.priority - a.priority;
            }
        });
    }

    private static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }
}
