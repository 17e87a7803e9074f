/*
 * Variant of the B21 task that overrides sendPageSize to cap the sent width at 384. It computes
 * cut margins from both-sides trimming, using the inherited maximum width and cut offset.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class B2PrintTask extends B21PrintTask {

    /**
     * Hides the parent's instance field; getInstance fills this field and returns it typed as
     * B21PrintTask.
     */
    public static volatile B2PrintTask instance;

    public static B21PrintTask getInstance() {
        if (instance == null) {
            synchronized (B2PrintTask.class) {
                if (instance == null) {
                    instance = new B2PrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendPageSize(PageData pageData) {
        int pageWidth = Math.min(384,pageData.width);
        if(DataSend.sendPageSize(pageData.height, pageWidth, outputStream, inputStream, callback)!=0){
            throw new JCPrinter.PrinterException(5642);
        }
    }

    @Override
    public int[] computeCutMargins(int interval,int rotate,double width,double height) {
        int trimming = BitmapFileUtils.getTrimming(rotate, (int) width, (int) height, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES,getMaxWidth());
        if (trimming > 0) {
            // Index 2 holds the cut offset in pixels and indexes 1 and 3 hold the trimming; index
            // 0 is always 0.
            return new int[]{0, trimming, mm2Pix(getCutOffsetByMode(interval)), trimming};
        } else {
            return new int[]{0, 0, mm2Pix(getCutOffsetByMode(interval)), 0};
        }
    }
}
