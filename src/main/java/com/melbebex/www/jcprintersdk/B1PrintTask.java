/*
 * Print task with a maximum width of 384 and 8 dots per mm, kept as one lazily created shared
 * instance. It sends the page size with the width capped at that maximum. Its cut margins combine
 * BitmapFileUtils both-sides trimming with a cut offset that is 1 mm in mode 2 and 0 otherwise.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

/**
 * B1 打印机
 */
public class B1PrintTask extends BasePrintTask {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    public static volatile B1PrintTask instance;

    public static B1PrintTask getInstance() {
        if (instance == null) {
            synchronized (B1PrintTask.class) {
                if (instance == null) {
                    instance = new B1PrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendPageHeight(PageData pageData) {
        // 容错
        int pageWidth = Math.min(384,pageData.width);
        // A width of 400 is sent as 384. A nonzero result from DataSend aborts the job with
        // PrinterException.
        if(DataSend.sendPageSize(pageData.height, pageWidth, outputStream, inputStream, callback)!=0){
            throw new JCPrinter.PrinterException(5642);
        }
    }

    /**
     * 计算切纸的空白部分
     */
    @Override
    public int[] computeCutMargins(int interval,int rotate,double width,double height) {
        int trimming = BitmapFileUtils.getTrimming(rotate, (int) width, (int) height, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES,getMaxWidth());
        if (trimming > 0) {
            return new int[]{0, trimming, mm2Pix(getCutOffsetByMode(interval)), trimming};
        } else {
            return new int[]{0, 0, mm2Pix(getCutOffsetByMode(interval)), 0};
        }
    }

    public double getCutOffsetByMode(int mode) {
        // 根据标签类型获取需要切割的偏移量
        return mode==2?1.0:0.0;
    }

    @Override
    public int getMaxWidth() {
        return 384;
    }


    @Override
    public float getDotsPerMm() {
        return 8.0F;
    }

}
