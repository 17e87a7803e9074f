/*
 * A CMS template adapter for the main portal. It keeps a replaceable reference to its host
 * fragment and turns off sticky items.
 */
package com.daldenia.app.maintab.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quarinex.template.v3.adapter.AppCmsAdapter;
import com.quarinex.template.v3.view.CmsViewListener;

import org.jetbrains.annotations.Nullable;

public final class MainPortalAdapter extends AppCmsAdapter {

    @Nullable
    private Fragment fragment;

    public MainPortalAdapter(@Nullable Context context, @Nullable Fragment fragment, @Nullable CmsViewListener listener) {
        super(context, listener, null, 0);
        this.fragment = fragment;
    }

    @Nullable
    public final Fragment getFragment() {
        return fragment;
    }

    public final void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning false means the base adapter treats no item as sticky.
     */
    @Override
    public boolean isHasStickyItem() {
        return false;
    }
}
