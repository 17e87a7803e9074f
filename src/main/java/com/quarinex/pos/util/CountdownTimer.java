/*
 * Runs RxJava schedules that deliver ticks to a TickListener on the Android main thread:
 * startInterval gives repeating ticks and startTimer gives a single delayed tick. Both start
 * methods store their subscription in the same field, so cancel() can only stop the schedule
 * started most recently.
 */
package com.quarinex.pos.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {
    /**
     * Set in onSubscribe by whichever start method ran last; it stays null until the first start.
     */
    private Disposable disposable;

    public void cancel(){
        // The null check covers cancel() before any start, and the isDisposed check makes repeated
        // calls do nothing.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * 相当于 Handler  /  Timer  时间间隔  ms
     */
    public void startInterval(long delay , long interval , final TickListener listener){
        // Emits 0, 1, 2, and so on, first after delay ms and then every interval ms; with delay 0
        // and interval 1000, tick 0 comes at once and tick 1 a second later. It never completes on
        // its own, so only cancel() stops it.
        Observable.interval(delay,interval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored before the first tick arrives, so cancel() already works during
                        // the initial delay.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long number) {
                        // With a null listener the ticks are dropped but the schedule keeps
                        // running.
                        if(listener != null){
                            listener.onTick(number);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 相当于 Handler  post   delay ms
     */
    public void startTimer(long delay , final TickListener listener){
        // Emits a single 0 after delay ms and then completes.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long number) {
                        if(listener != null){
                            listener.onTick(number);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        // Disposes after the single tick, so a later cancel() finds the
                        // subscription already disposed.
                        cancel();
                    }
                });
    }

    public interface TickListener{
        void onTick(long number);
    }

}
