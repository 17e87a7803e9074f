/*
 * Print task set to a 96-dot maximum width at 8 dots per mm, created lazily as a double-checked
 * singleton whose volatile field makes the finished instance visible to other threads.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

/**
 * 96点宽打印任务实现类
 *
 * 继承自ProtocolV3PrinterTask，提供最大宽度96、每毫米8点的打印配置和边距计算。
 */
public class Dpi96PrintTask extends ProtocolV3PrinterTask {

    /**
     * 单例实例
     */
    public static volatile Dpi96PrintTask instance;

    /**
     * 获取单例实例
     *
     * @return 返回单例实例
     */
    public static Dpi96PrintTask getInstance() {
        if (instance == null) {
            synchronized (Dpi96PrintTask.class) {
                if (instance == null) {
                    instance = new Dpi96PrintTask();
                }
            }
        }
        return instance;
    }

    /**
     * 获取每毫米的点数
     *
     * @return 返回每毫米的点数，设置为8.0
     */
    @Override
    public float getDotsPerMm() {
        return 8.0f;
    }

    /**
     * 获取最大宽度值
     *
     * @return 返回最大宽度值96
     */
    @Override
    public int getMaxWidth() {
        return 96;
    }

    /**
     * 计算切割边距
     *
     * 根据给定的参数计算两侧的切割边距。
     *
     * @param mode         打印模式
     * @param length       长度
     * @param indentStatsX 起始位置
     * @param indentEndX   结束位置
     * @return 返回包含切割边距信息的整数数组
     */
    @Override
    public int[] computeCutMargins(int mode, int length, double indentStatsX, double indentEndX) {
        // The double bounds are truncated to int before trimming, e.g. 3.9 becomes 3. A positive
        // result fills the second and fourth slots and leaves the first and third at 0, while zero
        // or a negative result gives all zeros.
        final int narrow = BitmapFileUtils.getTrimming(length, (int) indentStatsX, (int) indentEndX, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        if (narrow > 0) {
            return new int[]{0, narrow, 0, narrow};
        } else {
            return new int[]{0, 0, 0, 0};
        }
    }
}
