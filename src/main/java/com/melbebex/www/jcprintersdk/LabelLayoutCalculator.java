/*
 * Lazily created single print task for a device that is 576 dots wide at 8 dots per mm. It turns
 * the cutter mode, rotation and label size into four margin values. If the label is too short for
 * the cutter margin, it throws instead.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class LabelLayoutCalculator extends ProtocolV3PrinterTask {

    public static volatile LabelLayoutCalculator instance;

    /**
     * Double-checked locking on the volatile field: the lock is taken only while the instance is
     * still null, and the second check stops two threads from each creating one.
     */
    public static LabelLayoutCalculator getInstance(){
        if(instance == null){
            synchronized (LabelLayoutCalculator.class){
                if(instance == null){
                    instance = new LabelLayoutCalculator();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCutMargins(int cutmode, int rotate, double labelWidth, double labelHeight) {

        // The label size is truncated to int before the right-side trimming is computed against
        // the 576-dot maximum width.
        int expectedCutWidth = BitmapFileUtils.getTrimming(rotate,(int)labelWidth,(int)labelHeight ,BitmapFileUtils.CUTTING_POSITION_RIGHT, getMaxWidth());

        double areaMM = getMarginMm(cutmode);

        // At 90 or 270 degrees the label width is checked against the margin; otherwise the height
        // is. Each axis throws its own error code when the label is smaller.
        if(rotate ==90 || rotate == 270){
            if (labelWidth < areaMM) {
                throw new JCPrinter.PrinterException(6148);
            }
        }else{
            if (labelHeight < areaMM) {
                throw new JCPrinter.PrinterException(6145);
            }
        }

        // The millimetre margin is converted to dots by the inherited mm2Pix.
        int cutAreaDot = mm2Pix(areaMM);

        int[] margins = new int[4];
        // Only slots 0 and 3 carry values; slots 1 and 2 are always 0.
        margins[0] = cutAreaDot;
        margins[1] = 0;
        margins[2] = 0;
        margins[3] = expectedCutWidth;

        return margins;
    }
    @Override
    public int getMaxWidth() {
        return 576;
    }

    /**
     * Only cutter mode 2 yields 6 mm. Every other mode yields 0, so the size check above passes
     * for any non-negative label.
     */
    public double getMarginMm(int cuterMode) {
        double areaMM  = 0;
        //不同类型刀具切割，移动打印左边需要移动的长度不同
        if(cuterMode == 2)
            areaMM = 6;//6mm

        return areaMM;
    }
    @Override
    public float getDotsPerMm() {
        return 8;
    }
}
