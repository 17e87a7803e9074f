/*
 * Holds the observable state for a daily-words screen: a data-binding ObservableField for the
 * title, MutableLiveData holders for several text values, a Bitmap and a SoulMate, and one
 * DRDailyWordsRequest that receives this view model at construction. The holders start empty and
 * are exposed only through getters, so the request or the UI writes into them and observers read
 * from them; nothing here computes a value.
 */
package com.daldenia.app.maintab.ui.mvvm.viewmodel;

import android.graphics.Bitmap;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.base.jetpack.JPBaseRequest;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.workbench.model.SoulMate;
import com.daldenia.app.maintab.ui.mvvm.request.DRDailyWordsRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DRDailyWordsViewModel extends JPBaseViewModel {

    /**
     * Unlike the other holders, title is an ObservableField, which data binding can observe
     * without a lifecycle owner; it reads null until something sets it.
     */
    @NotNull
    private final ObservableField<String> title = new ObservableField<>();
    @NotNull
    private final MutableLiveData<String> tip = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> weekDay = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> date = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> monthAndYear = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> greeting = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> jqOrGreeting=new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> wxTips = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<String> jq = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<Bitmap> wxCodeBitmap = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<SoulMate> soulMateLiveData = new MutableLiveData<>();
    /**
     * Created once in the constructor and never replaced; it is the only entry that getRequests
     * returns.
     */
    @NotNull
    private final DRDailyWordsRequest request;

    @NotNull
    public final ObservableField<String> getTitle() {
        return this.title;
    }



    @NotNull
    public final MutableLiveData<Bitmap> getWxCodeBitmap() {
        return this.wxCodeBitmap;
    }

    @NotNull
    public final MutableLiveData<SoulMate> getSoulMateLiveData() {
        return this.soulMateLiveData;
    }

    @NotNull
    public final DRDailyWordsRequest getRequest() {
        return this.request;
    }

    @Override
    @NotNull
    public List<JPBaseRequest> getRequests() {
        // Kotlin's single-argument listOf returns a one-element list that cannot be modified, so
        // callers can't add requests through it.
        return CollectionsKt.listOf(this.request);
    }

    public DRDailyWordsViewModel() {
        // Passing this hands the request a view model still under construction; field initializers
        // run before the constructor body, so every holder above already exists when the request
        // receives it.
        this.request = new DRDailyWordsRequest(this);
    }

    @NotNull
    public final MutableLiveData<String> getTip() {
        return tip;
    }

    @NotNull
    public final MutableLiveData<String> getWeekDay() {
        return weekDay;
    }

    @NotNull
    public final MutableLiveData<String> getDate() {
        return date;
    }

    @NotNull
    public final MutableLiveData<String> getMonthAndYear() {
        return monthAndYear;
    }
    @NotNull
    public final MutableLiveData<String> getGreeting() {return greeting;}

    @NotNull
    public final MutableLiveData<String> getJqOrGreeting() {
        return jqOrGreeting;
    }

    @NotNull
    public final MutableLiveData<String> getWxTips() {
        return wxTips;
    }
    @NotNull
    public final MutableLiveData<String> getJq() {
        return jq;
    }
}
