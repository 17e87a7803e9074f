/*
 * Maps an error class, the high byte of an SDK error code, to a fixed Chinese message.
 */
package com.melbebex.www.jcprintersdk.util;

/**
 * Text of an SDK error class (the error code's high byte).
 */
public final class ErrorCodeUtil {
    private ErrorCodeUtil() {
    }

    /**
     * For error code 2306 (0x0902) the caller passes 0x09; any class not listed gets the default
     * unknown-error text.
     */
    public static String errorCodeToMsg(int errorClass) {
        switch (errorClass) {
            case 0x06:
                return "打印数据校验失败";
            case 0x09:
                return "开始打印失败";
            case 0x15:
                return "边距设置错误";
            case 0x16:
                return "打印机通讯异常";
            case 0x18:
                return "标签尺寸错误";
            case 0x19:
                return "旋转角度错误";
            case 0x1a:
                return "图像数据错误";
            default:
                return "未知错误";
        }
    }
}
