package com.quarinex.component.h5.event;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.component.h5.H5Callbacks;

/**
 * Handles H5 calls: returns a synchronous answer (or null), and may answer later through the
 * callback. {@link #getName} names the event codes it handles ("a::b::").
 */
public interface H52NativeHandler {

    String handleEvent(AppCompatActivity activity, H52NativeEvent event, H5Callbacks.NativeCallback callback);

    default String getName() {
        return naming.NameResolver.resolve(this);
    }
}
