/*
 * A shared single task for a printer with 11.81 dots per mm and a 128-dot printable width. It
 * trims the same amount from left and right. Error 4352 is renamed to 3840 before the parent
 * handles it.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class BothSidesCutPrintTask extends PrinterSizeConfig {

    public static volatile BothSidesCutPrintTask instance;

    /**
     * Double-checked locking on the volatile field creates the instance only once.
     */
    public static BothSidesCutPrintTask getInstance() {
        if(instance == null) {
            synchronized (BothSidesCutPrintTask.class) {
                if(instance==null) {
                    instance = new BothSidesCutPrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCutMargins(int cutMode, int orientation, double width, double height) {
        int sideMarginInPix = BitmapFileUtils.getTrimming(orientation, (int)width, (int)height, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());

        // When getTrimming returns zero or less, nothing is cropped.
        if(sideMarginInPix > 0) {
            return new int[]{0, sideMarginInPix, 0, sideMarginInPix};
        } else {
            return new int[]{0, 0, 0, 0};
        }
    }

    @Override
    public void sendPageInfo(PagePrintTask pagePrintTask){
        super.sendPageInfo(pagePrintTask);
    }

    @Override
    public void handleException(JCPrinter.PrinterException ex) {
        // Renamed before the parent checks ignored codes and reports the error.
        if (ex.errorCode == 4352) {
            ex.errorCode = 3840;
        }
        super.handleException(ex);
    }
    @Override
    public int getMaxWidth() {
        return 128;
    }

    /**
     * 获取打印机一毫米的像素点数
     */
    @Override
    public float getDotsPerMm() {
        return 11.81f;
    }
}
