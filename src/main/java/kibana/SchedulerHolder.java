/*
 * Shares one RxJava scheduler over a single-thread pool, so work scheduled on it runs one task at
 * a time in the order it was submitted.
 */
package kibana;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

public class SchedulerHolder {
    public static final Scheduler singleThreadScheduler = Schedulers.from(Executors.newFixedThreadPool(1));
}
