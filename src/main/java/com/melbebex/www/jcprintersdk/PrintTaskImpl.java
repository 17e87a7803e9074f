/*
 * Print task with a maximum width of 640 and 8 dots per mm, kept as one shared instance. Its cut
 * margins add a 1 mm offset in interval mode 2 and reject sizes smaller than that offset.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class PrintTaskImpl extends ProtocolV3PrinterTask {

    public static volatile PrintTaskImpl instance;

    public static PrintTaskImpl getInstance() {
        if (instance == null) {
            synchronized (PrintTaskImpl.class) {
                if (instance == null) {
                    instance = new PrintTaskImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCutMargins(int interval, int rotate, double width, double height) {
        int trimming = BitmapFileUtils.getTrimming(rotate, (int) width, (int) height, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        double marginMm = getMarginMm(interval);
        // Rotations other than 90 and 270 are checked by height, while 90 and 270 are checked by
        // width. For example, interval 2 with a height of 0.5 throws 6145. Any other interval
        // gives a 0 mm margin, so only a negative size fails.
        if (rotate != 90 && rotate != 270) {
            if (height < marginMm) {
                throw new JCPrinter.PrinterException(6145);
            }
        } else if (width < marginMm) {
            throw new JCPrinter.PrinterException(6148);
        }
        if (trimming > 0) {
            return new int[]{0, trimming, mm2Pix(getMarginMm(interval)), trimming};
        } else {
            return new int[]{0, 0, mm2Pix(getMarginMm(interval)), 0};
        }
    }

    @Override
    public int getMaxWidth() {
        return 640;
    }

    public double getMarginMm(int interval) {
        return interval==2?1.0:0.0;
    }

    @Override
    public float getDotsPerMm() {
        return 8.0F;
    }
}
