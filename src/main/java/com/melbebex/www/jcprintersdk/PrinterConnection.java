/*
 * Defines what a printer transport must provide: an availability check, opening with an Android
 * Context, connection status, closing, and raw input and output streams.
 */
package com.melbebex.www.jcprintersdk;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class PrinterConnection {

    public abstract boolean isAvailable();

    public abstract boolean open(Context context);

    public abstract boolean isConnected();

    public abstract void close();

    public abstract OutputStream getOutputStream();

    public abstract InputStream getInputStream();

}
