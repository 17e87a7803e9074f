/*
 * Declares the typed view holder for the article list item: six item views as final fields and a
 * bindable MainPortalArticle in vm. Setting vm is left to a subclass that pushes it into the
 * views. Every inflate overload and bind ends in ViewDataBinding's inflateInternal or bind with
 * main_article_item_layout, using the default binding component when none is given. The caller
 * then supplies the data with setVm.
 */
package com.daldenia.app.maintab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.squareview.SquareImageView;
import com.daldenia.app.maintab.model.MainPortalArticle;

/**
 * Obtain instances through inflate or bind, not the constructor, so the concrete subclass is
 * chosen for this layout.
 */
public abstract class MainArticleItemLayoutBinding extends ViewDataBinding {

    @NonNull
    public final SquareImageView imageCover;

    @NonNull
    public final ImageView imageRead;

    @NonNull
    public final View line;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView readNumText;

    @NonNull
    public final TextView timeText;

    /**
     * Public, but writing it directly skips the dirty bit and rebind that setVm schedules, so the
     * views would keep showing the old article.
     */
    @Bindable
    public MainPortalArticle vm;

    /**
     * The views arrive already located in the inflated tree. _localFieldCount is how many
     * observable values the subclass watches; the item implementation passes 0.
     */
    public MainArticleItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SquareImageView imageCover, ImageView imageRead, View line, TextView titleText,
            TextView readNumText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageCover = imageCover;
        this.imageRead = imageRead;
        this.line = line;
        this.titleText = titleText;
        this.readNumText = readNumText;
        this.timeText = timeText;
    }

    public abstract void setVm(@Nullable MainPortalArticle vm);

    @Nullable
    public MainPortalArticle getVm() {
        // Returns only what setVm or a direct write last stored; null until then.
        return vm;
    }

    @NonNull
    public static MainArticleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component, so both overloads produce the same kind of
        // binding.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainArticleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null root and attachToRoot false mean the new view has no parent and no layout params
        // from one; the caller must attach getRoot() itself.
        return ViewDataBinding.<MainArticleItemLayoutBinding>inflateInternal(inflater, com.daldenia.app.maintab.R.layout.main_article_item_layout, null, false, component);
    }

    @NonNull
    public static MainArticleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainArticleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater.inflate, a non-null root with attachToRoot false only supplies
        // layout params and the view is not added.
        return ViewDataBinding.<MainArticleItemLayoutBinding>inflateInternal(inflater, com.daldenia.app.maintab.R.layout.main_article_item_layout, root, attachToRoot, component);
    }

    public static MainArticleItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainArticleItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of main_article_item_layout; the result of
        // ViewDataBinding.bind is cast to this type.
        return (MainArticleItemLayoutBinding)bind(component, view, com.daldenia.app.maintab.R.layout.main_article_item_layout);
    }
}
