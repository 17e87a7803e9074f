/*
 * Print task with a maximum width of 192 whose page size is sent unchanged. Its cut margins hold
 * only the both-sides trimming, with no cut offset.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class SdkPrintTask2 extends PrintTask2 {

    /**
     * The singleton is kept in PrintTask2's inherited static instance field. If other code has
     * already filled that field, that object is returned, whatever its class.
     */
    public static PrintTask2 getInstance() {
        if (PrintTask2.instance == null) {
            synchronized (SdkPrintTask2.class) {
                if (PrintTask2.instance == null) {
                    PrintTask2.instance = new SdkPrintTask2();
                }
            }
        }
        return PrintTask2.instance;
    }

    @Override
    public void sendPageSize(PageData pageData) {
        if(DataSend.sendPageSize(pageData.height, pageData.width, outputStream, inputStream, callback)!=0){
            throw new JCPrinter.PrinterException(5642);
        }
    }

    @Override
    public int[] computeCutMargins(int interval,int rotate,double width, double height) {
        int trimming = BitmapFileUtils.getTrimming(rotate, (int) width, (int) height, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES,getMaxWidth());
        if (trimming > 0) {
            return new int[]{0, trimming, 0, trimming};
        } else {
            return new int[]{0, 0, 0, 0};
        }
    }

    @Override
    public int getMaxWidth() {
        return 192;
    }
}
