/*
 * Holds what a printer-information answer yields, starting from defaults that mean nothing was
 * read; the setters and getters only store and return, and the two Number getters parse the
 * version strings into doubles.
 */
package com.melbebex.www.jcprintersdk.bean;

/**
 * What the connected printer reported about itself: versions, RFID abilities, and whether it
 * answers the printer-information request (1 yes, -2 error, -3 not supported).
 */
public class PrinterInfo {
    /**
     * These defaults read as 0.0 through the Number getters until a parsed version is set.
     */
    private String printerSoftwareVersion = "0.00";
    private String printerHardwareVersion = "0.00";
    private String printerSn = "";
    private boolean supportRfid;
    private boolean supportWriteRfid;
    /**
     * Stays 1 unless a setter changes it; DataCheck.checkPrinterInformation sets -1 when the
     * answer is missing or shorter than five data bytes.
     */
    private int isSupportGetPrinterInfo = 1;

    public String getPrinterSoftwareVersion() {
        return printerSoftwareVersion;
    }

    public void setPrinterSoftwareVersion(String version) {
        printerSoftwareVersion = version;
    }

    public double getPrinterSoftwareVersionNumber() {
        return number(printerSoftwareVersion);
    }

    public String getPrinterHardwareVersion() {
        return printerHardwareVersion;
    }

    public void setPrinterHardwareVersion(String version) {
        printerHardwareVersion = version;
    }

    public double getPrinterHardwareVersionNumber() {
        return number(printerHardwareVersion);
    }

    public String getPrinterSn() {
        return printerSn;
    }

    public void setPrinterSn(String sn) {
        printerSn = sn;
    }

    public boolean isSupportRfid() {
        return supportRfid;
    }

    public void setSupportRfid(boolean support) {
        supportRfid = support;
    }

    public boolean isPrinterSupportrWriteRfid() {
        return supportWriteRfid;
    }

    public void setPrinterSupportWriteRfid(boolean support) {
        supportWriteRfid = support;
    }

    public int getIsSupportGetPrinterInfo() {
        return isSupportGetPrinterInfo;
    }

    public void setIsSupportGetPrinterInfo(int value) {
        isSupportGetPrinterInfo = value;
    }

    /**
     * Parses the whole string as a double, so "1.14" gives 1.14 and "-1" gives -1.0; the
     * RuntimeException catch covers both NullPointerException and NumberFormatException, so null
     * or non-numeric text gives 0.
     */
    private static double number(String version) {
        try {
            return Double.parseDouble(version);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "PrinterInfo{software=" + printerSoftwareVersion + ", hardware=" + printerHardwareVersion
                + ", sn=" + printerSn + ", rfid=" + supportRfid + ", writeRfid=" + supportWriteRfid
                + ", supportGetInfo=" + isSupportGetPrinterInfo + "}";
    }
}
