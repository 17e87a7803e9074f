/*
 * Holds one routing request as a chainable builder. The path is fixed at construction, and extras
 * pile up in a single Bundle through the with* methods. Destination, key, type and provider start
 * null and are filled through public setters. Every navigation overload ends in Router's
 * navigation with this same object, so extras and flags must be set before navigation is called.
 */
package com.quarinex.router.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.quarinex.router.Router;
import com.quarinex.router.enums.RouteType;
import com.quarinex.router.facade.template.IProvider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One routing request: the path, its extras and, once completed, where it leads.
 */
public class Postcard {
    private final String path;
    private final Bundle mBundle;
    /**
     * -1 means no flags were set. withFlags replaces the value instead of combining it, so pass
     * all flags in one call.
     */
    private int flags = -1;
    private boolean greenChannel;
    private String destinationKey;
    private Class<?> destination;
    private RouteType type;
    private IProvider provider;

    public Postcard(String path) {
        this(path, null);
    }

    public Postcard(String path, Bundle bundle) {
        this.path = path;
        // A null bundle is replaced by an empty one, so mBundle is never null. A caller's bundle
        // is stored as is, not copied, so later with* calls also change that caller's object.
        this.mBundle = null == bundle ? new Bundle() : bundle;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getFlags() {
        return flags;
    }

    public Postcard withFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    /** Routes past the interceptors. */
    public Postcard greenChannel() {
        this.greenChannel = true;
        return this;
    }

    /** Same as greenChannel: the interceptors are skipped. */
    public Postcard skip() {
        return greenChannel();
    }

    public String getDestinationKey() {
        return destinationKey;
    }

    public void setDestinationKey(String destinationKey) {
        this.destinationKey = destinationKey;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public void setDestination(Class<?> destination) {
        this.destination = destination;
    }

    public RouteType getType() {
        return type;
    }

    public void setType(RouteType type) {
        this.type = type;
    }

    public IProvider getProvider() {
        return provider;
    }

    public void setProvider(IProvider provider) {
        this.provider = provider;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, -1);
    }

    /**
     * Opens the route; the request code is used when the context is an Activity. Returns the
     * fragment or provider for those routes, this postcard for a started component, null when
     * nothing was opened.
     */
    public Object navigation(Context context, int requestCode) {
        // The router receives this postcard itself, not a copy, so anything it sets on it stays
        // visible here after the call.
        return Router.getInstance().navigation(context, this, requestCode);
    }

    public Object navigation(Activity activity, int requestCode) {
        // The cast selects the Context overload; without it this call would resolve to itself and
        // recurse forever.
        return navigation((Context) activity, requestCode);
    }

    public Postcard with(Bundle bundle) {
        // A null bundle is ignored. putAll overwrites extras that are already set under the same
        // key; for example, withInt("a", 1) followed by a bundle with a=2 leaves 2.
        if (null != bundle) {
            mBundle.putAll(bundle);
        }
        return this;
    }

    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard withByte(String key, byte value) {
        mBundle.putByte(key, value);
        return this;
    }

    public Postcard withShort(String key, short value) {
        mBundle.putShort(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public Postcard withFloat(String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public Postcard withDouble(String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        mBundle.putParcelableArrayList(key, value);
        return this;
    }

    public Postcard withStringArrayList(String key, ArrayList<String> value) {
        mBundle.putStringArrayList(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "Postcard{path='" + path + "', destinationKey='" + destinationKey + "', destination=" + destination + "}";
    }
}
