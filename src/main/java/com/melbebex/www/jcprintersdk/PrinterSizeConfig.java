/*
 * Singleton print task for a 96-dot head at 8 dots per mm, which gives 12 mm of printable width.
 * It overrides the V3 task's width, resolution and cut-margin calculation.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

/**
 * 最大打印宽度96点、每毫米8点的打印任务
 */
public class PrinterSizeConfig extends ProtocolV3PrinterTask {
    public static volatile PrinterSizeConfig instance;

    public static PrinterSizeConfig getInstance() {
        if (instance == null) {
            synchronized (PrinterSizeConfig.class) {
                if (instance == null) {
                    instance = new PrinterSizeConfig();
                }
            }
        }
        return instance;
    }


    /**
     * 计算切纸位置
     *
     * @param byteArrHeigh  数据高度
     * @param quantity      打印份数
     * @param leftDensityMM 左侧接纸位距离 跳纸
     * @param rightCutMM    右侧切纸位距离 跳纸
     */

    @Override
    public int[] computeCutMargins(int byteArrHeigh, int quantity,double leftDensityMM,double rightCutMM) {
        // Both mm distances are truncated to whole numbers before trimming, so 2.9 mm becomes 2. A
        // positive result is used as the margin at indices 1 and 3; otherwise all four margins are
        // 0.
        int remainingMaterialLength = BitmapFileUtils.getTrimming(quantity, (int) leftDensityMM, (int) rightCutMM, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        if (remainingMaterialLength > 0) {
            return new int[]{0, remainingMaterialLength, 0, remainingMaterialLength};
        }
        //不对版面进行边距调整
        return new int[]{0, 0, 0, 0};
    }


    @Override
    public int getMaxWidth() {
        return 8 * 12;
    }

    @Override
    public float getDotsPerMm() {
        return 8.0F;
    }


}
