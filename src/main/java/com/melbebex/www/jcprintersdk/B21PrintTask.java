/*
 * A print task for a printer with 8 dots per mm and a 384-dot printable width. It trims the right
 * side to fit that width and cuts a bottom offset chosen by cut mode. It sends its page-start
 * command with an extra argument of 16.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class B21PrintTask extends AbstractPrintTask {

    @Override
    public int getMaxWidth() {
        return 384;
    }

    @Override
    public float getDotsPerMm() {
        return 8.0f;
    }

    @Override
    public int[] computeCutMargins(int type, int orientation, double width, double height) {
        int cuttingWidthInPix = BitmapFileUtils.getTrimming(orientation, (int)width, (int)height, BitmapFileUtils.CUTTING_POSITION_RIGHT, getMaxWidth());
        // Bottom offset for mode 2 is mm2Pix(1) = 8 dots; the right cut comes from getTrimming.
        return new int[]{0, 0, mm2Pix(getCutOffsetByMode(type)), cuttingWidthInPix};
    }


    @Override
    public void setTotalQuantityOfPrints(int printnumber) {

    }


    @Override
    public void sendPageStart() {
        int result = DataSend.printPageStartInstructionSend(outputStream,inputStream,16);
        if (result != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(5637);
        }
        DebugLogger.info("B21PrintTask", "sendPageStart", "页开始成功");
    }

    /**
     * Mode 1 and unknown modes give 0 mm; mode 2 gives 1 mm.
     */
    public double getCutOffsetByMode(int type) {
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 1; // 1mm as offset
        }
        return 0;
    }

}
