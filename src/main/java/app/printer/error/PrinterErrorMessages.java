/*
 * Turns a printer result code into a Chinese description.
 */
package app.printer.error;

public class PrinterErrorMessages {

    /**
     * Code 0 means success. The listed codes cover problems such as a lifted print head, low
     * voltage, a misplaced cutter, missing or jammed paper, a hardware fault, overheating, a busy
     * printer and black-mark detection. For example, 0xf0 (240) gives the out-of-paper message and
     * 0xee gives the paper-jam message. Any code that is not listed, such as 0xe4 or -1, falls
     * through to "UNKNOWN ERROR".
     */
    public static String getErrorMessage(int resultCode) {
        String message;
        switch (resultCode) {
            case 0:
                message = "操作成功";
                break;
            case 0xe0:
                message = "打印头抬起(自助热敏打印机特有返回值)";
                break;
            case 0xe1:
                message = "低压保护";
                break;
            case 0xe2:
                message = "切纸刀不在原位(自助热敏打印机特有返回值)";
                break;
            case 0xe3:
                message = "低温保护或AD出错(自助热敏打印机特有返回值)";
                break;
            case 0xe5:
                message = "手座机状态正常，但通讯失败(520针打特有返回值)";
                break;
            case 0xe6:
                message = "打印机电源处于打开状态";
                break;
            case 0xfb:
                message = "打印机芯故障(过快或者过慢)";
                break;
            case 0xfc:
                message = "自动定位没有找到对齐位置,纸张回到原来位置)";
                break;
            case 0xf0:
                message = "缺纸，不能打印";
                break;
            case 0xee:
                message = "卡纸";
                break;
            case 0xf2:
                message = "硬件错误";
                break;
            case 0xf3:
                message = "打印头过热";
                break;
            case 0xf4:
                message = "纸张将要用尽，还允许打印(单步进针打特有返回值)";
                break;
            case 0xf5:
                message = "缓冲模式下所操作的位置超出范围";
                break;
            case 0xf6:
                message = "没有找到黑标";
                break;
            case 0xf7:
                message = "打印机处于忙状态";
                break;
            case 0xf8:
                message = "黑标探测器检测到黑色信号";
                break;
            default:
                message = "UNKNOWN ERROR";
                break;
        }
        return message;
    }
}
