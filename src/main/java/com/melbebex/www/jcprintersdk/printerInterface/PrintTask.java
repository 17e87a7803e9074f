package com.melbebex.www.jcprintersdk.printerInterface;

import android.graphics.Bitmap;

import com.melbebex.www.jcprintersdk.PagePrintTask;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A model's print job: start, pages generated and committed, end or cancel.
 */
public interface PrintTask {
    void startJob(PrintCallback callback);

    void startJob(PrintCallback callback, InputStream inputStream, OutputStream outputStream);

    default void setTotalQuantityOfPrints(int total) {
    }

    /** A page from a bitmap, sizes and margins in mm. */
    Object generatePageData(int orientation, Bitmap bitmap, int pageWidth, int pageHeight, int index,
                            int marginLeft, int marginTop, int marginRight, int marginBottom);

    /** A page from a label image and its processing info (JSON). */
    Object generatePageData(String imageData, String printerInfo, int type);

    /** A page from 4-byte pixels, sizes and margins in dots. */
    Object generatePageData(int orientation, byte[] pixelData, int width, int height, int marginTop,
                            int marginLeft, int marginBottom, int marginRight, int type);

    void commitData(PagePrintTask pagePrintTask, String data, String jobInfo);

    boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback);

    boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback);

    int getPageIndex();

    PagePrintTask getPagePrintTask();

    int mm2Pix(double mm);
}
