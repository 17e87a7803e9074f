/*
 * Shared singleton print task with a fixed width of 576 and 8 dots per mm. It works out cut
 * margins for a label: a 6 mm margin when the margin code is 2, checked against one side of the
 * label, plus a right-side trim.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class StripLabelTask extends BasePrintTask {

    public static volatile StripLabelTask instance;

    public static StripLabelTask getInstance() {
        if (instance == null) {
            synchronized (StripLabelTask.class) {
                if (instance == null) {
                    instance = new StripLabelTask();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCutMargins(int marginErrorCode, int rotation, double labelWidth, double labelHeight) {
        int backOffset = BitmapFileUtils.getTrimming(rotation, (int) labelWidth, (int) labelHeight, BitmapFileUtils.CUTTING_POSITION_RIGHT, getMaxWidth());
        double marginSize = getMarginMm(marginErrorCode);
        // For 90 or 270 degree rotation the width is checked, otherwise the height. For example,
        // code 2, rotation 0 and height 4 mm throws 6145.
        if (rotation == 90 || rotation == 270) {
            if (labelWidth < marginSize) {
                throw new JCPrinter.PrinterException(6148);
            }
        } else {
            if (labelHeight < marginSize) {
                throw new JCPrinter.PrinterException(6145);
            }
        }
        // The result holds the margin in pixels first, then two zeros, then the trimming offset.
        return new int[]{mm2Pix(marginSize), 0, 0, backOffset};
    }

    public double getMarginMm(int marginErrorCode) {
        double marginSize = 0;
        if (marginErrorCode == 2) {
            marginSize = 6;
        }
        return marginSize;
    }

    @Override
    public int getMaxWidth() {
        return 576;
    }

    @Override
    public float getDotsPerMm() {
        return 8;
    }
}
