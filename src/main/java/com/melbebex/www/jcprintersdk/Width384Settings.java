/*
 * Settings for a 384-dot-wide print line at 8 dots per mm (48 mm), kept as one lazily created
 * shared instance that getInstance builds under a class lock.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class Width384Settings extends ProtocolV3PrinterTask {
    public static volatile Width384Settings instance;
    public static Width384Settings getInstance() {
        if (instance == null) {
            synchronized (Width384Settings.class) {
                if (instance == null) {
                    instance = new Width384Settings();
                }
            }
        }
        return instance;
    }



    @Override
    public int[] computeCutMargins(int shape, int paperOffset, double printWidth, double printHeight) {
        // Entries 1 and 3 get the both-sides trimming, floored at 0, and entry 2 gets getScale
        // converted with mm2Pix, which adds 1 mm only for shape 2 and nothing for any other shape.
        int margin = BitmapFileUtils.getTrimming(paperOffset, (int)printWidth, (int)printHeight, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        if (margin > 0) {
            return new int[]{0, margin, this.mm2Pix(getScale(shape)), margin};
        } else {
            return new int[]{0, 0, this.mm2Pix(getScale(shape)), 0};
        }
    }

    //print cut size
    public double getScale(int shape) {
        if (shape == 2) {
            return 1.0;
        } else {
            return 0.0;
        }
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
