/*
 * Contract for providers, which receive a Context through init.
 */
package com.quarinex.router.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
