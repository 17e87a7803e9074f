/*
 * Contract for sending a numeric command, or a bitmap with a type and level, to a device; both
 * calls may throw IOException.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 图片发送接口
 */
public interface ImageSender {

    void sendCommand(int cmd, int data) throws IOException;
    void sendBitmap(int type, int level, Bitmap bmp) throws IOException, InterruptedException;
}
