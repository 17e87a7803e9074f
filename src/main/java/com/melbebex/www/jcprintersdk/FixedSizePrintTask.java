package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

/**
 * 打印指定尺寸
 */
public class FixedSizePrintTask extends PageSizePrintTask {

    /**
     * One lazily created instance shared by every getInstance caller.
     */
    public static volatile FixedSizePrintTask instance;

    public static FixedSizePrintTask getInstance() {
        if(instance == null) {
            synchronized (FixedSizePrintTask.class) {
                if(instance==null) {
                    instance = new FixedSizePrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendPageSize(PagePrintTask task) {
        int copies;
        PageData currentPage = (PageData) task.pageData;
        // Pages at or above maxPacketSize are always sent as one copy, whatever task.quantity says.
        if (currentPage.height >= maxPacketSize) {
            copies = 1;  // 超过单包大小时按一张发送
        } else {
            copies = task.quantity;
        }
        // Holding sendDataLock keeps this command from interleaving with other sends that use the
        // same lock.
        synchronized (DataSend.sendDataLock) {
            if (DataSend.sendPageSize(currentPage.height, currentPage.width, copies, 0, currentPage.pageType, outputStream, inputStream, callback) != 0) {
                throw new JCPrinter.PrinterException(5642);
            }
        }
    }
}
