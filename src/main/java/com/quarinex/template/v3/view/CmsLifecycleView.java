package com.quarinex.template.v3.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import android.widget.FrameLayout;

import com.quarinex.template.model.CmsModel;

import payload.CmsPayload;

/**
 * A CMS module view with its own lifecycle: resumed while attached to a window, destroyed when
 * detached (requests bound to it are then dropped); a fresh lifecycle starts on the next attach.
 */
public class CmsLifecycleView extends FrameLayout implements CmsView, LifecycleOwner {

    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public CmsLifecycleView(Context context) {
        super(context);
    }

    @Override
    public void setData(CmsModel cmsModel, CmsPayload payload, CmsViewListener listener) {
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }
    }
}
