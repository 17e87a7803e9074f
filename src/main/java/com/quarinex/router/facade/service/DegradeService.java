package com.quarinex.router.facade.service;

import android.content.Context;

import com.quarinex.router.facade.Postcard;

/**
 * Called when a path matches no route.
 */
public interface DegradeService {
    void onLost(Context context, Postcard postcard);
}
