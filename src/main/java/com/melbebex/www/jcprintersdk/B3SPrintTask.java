/*
 * Lazily created singleton print task that reserves an orientation-dependent top margin and trims
 * the right edge by the amount BitmapFileUtils computes against a 576-dot width at 8 dots per mm.
 * It opens each page with a page-start instruction.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class B3SPrintTask extends AbstractPrintTask {
    public static volatile B3SPrintTask instance;

    /**
     * Double-checked locking: the volatile field makes the unlocked first check safe, and the
     * locked second check keeps two threads from both constructing an instance.
     */
    public static B3SPrintTask getInstance() {
        if (instance == null) {
            synchronized (B3SPrintTask.class) {
                if (instance == null)
                    instance = new B3SPrintTask();
            }
        }
        return instance;
    }

    @Override
    public void setTotalQuantityOfPrints(int total){
    }

    /**
     * Returns dot margins ordered top, bottom, left, right. With orientation 2 the 6 mm spacing
     * must fit the side that ends up vertical, so rotate 0 with height 5 throws 6145 and rotate 90
     * with width 5 throws 6148.
     */
    @Override
    public int[] computeCutMargins(int orientation, int rotate, double width, double height) {
        int markDot = BitmapFileUtils.getTrimming(rotate, (int) width, (int) height, BitmapFileUtils.CUTTING_POSITION_RIGHT, getMaxWidth());
        double markMm = getSpacing(orientation);
        if (rotate == 90 || rotate == 270) {
            if (width < markMm) {
                throw new JCPrinter.PrinterException(6148);
            }
        } else {
            if (height < markMm) {
                throw new JCPrinter.PrinterException(6145);
            }
        }
        int markTop = mm2Pix(markMm);
        int markBottom = 0;
        int markLeft = 0;
        int markRight = markDot;
        return new int[] {markTop, markBottom, markLeft, markRight};
    }

    @Override
    public boolean isPrinterIdleNotify(){
        return true;
    }

    @Override
    public void sendPageStart() {
        int ret = DataSend.printPageStartInstructionSend(outputStream, inputStream, 0x10);
        // A failed page start is recorded in printState as 4 before 5637 is thrown.
        if (ret != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(5637);
        }
        DebugLogger.info("B3SPrintTask", "sendPageStart", "页开始成功");
    }
    public double getSpacing(int orientation) {
        if (orientation == 2){
            return 6;
        }
        return 0;
    }


    @Override
    public float getDotsPerMm() {
        return 8.0F;
    }
    @Override
    public int getMaxWidth() {
        return 576;
    }
}
