/*
 * Print task with a maximum width of 192, kept as one lazily created instance in its own volatile
 * field. It sends the page size unchanged and returns cut margins with both-sides trimming only.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class SdkPrinter1 extends PrintTask2 {

    public static volatile SdkPrinter1 instance;

    public static SdkPrinter1 getInstance() {
        if (instance == null) {
            synchronized (SdkPrinter1.class) {
                if (instance == null) {
                    instance = new SdkPrinter1();
                }
            }
        }
        return instance;
    }


    @Override
    public void sendPageSize(PageData pageData) {
        // Height and width are sent as given, with no cap at getMaxWidth; a nonzero result throws
        // PrinterException.
        if(DataSend.sendPageSize(pageData.height, pageData.width, outputStream, inputStream, callback)!=0){
            throw new JCPrinter.PrinterException(5642);
        }
    }

    /**
     * 计算切纸的空白部分
     */
    @Override
    public int[] computeCutMargins(int interval,int rotate,double width,double height) {
        int trimming = BitmapFileUtils.getTrimming(rotate, (int) width, (int) height, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES,getMaxWidth());
        // Index 2 is always 0 here, because no cut offset is added for any interval.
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
