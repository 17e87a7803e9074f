package com.melbebex.www.jcprintersdk.bean;

/**
 * One entry of the printer's printing history: the RFID tag of the consumable and the metres
 * printed from it.
 */
public class PrintingHistoryData {
    public String rfidUuid;
    public int printedMetres;

    public PrintingHistoryData(String rfidUuid, int printedMetres) {
        this.rfidUuid = rfidUuid;
        this.printedMetres = printedMetres;
    }

    @Override
    public String toString() {
        return "{rfidUuid=" + rfidUuid + ", printedMetres=" + printedMetres + "}";
    }
}
