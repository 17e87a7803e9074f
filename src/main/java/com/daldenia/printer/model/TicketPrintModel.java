/*
 * One queued order ticket: its order number, receipt lines, retry count and manual flag. equals
 * and hashCode use only cOrderNum, so TicketPrinterQueue's contains and remove treat two models
 * with the same order number as one ticket, even when their lines or counters differ.
 */
package com.daldenia.printer.model;

import com.quarinex.printer.base.model.PrintBean;

import java.util.List;
import java.util.Objects;

import model.PosModel;

/**
 * One order ticket waiting to be printed: the order number and its receipt lines. Two tickets
 * are the same ticket when their order numbers match.
 */
public class TicketPrintModel implements PosModel {
    private String cOrderNum;
    private List<PrintBean> printBeans;
    /**
     * Not part of equals or hashCode, so changing it while the ticket is queued or hashed does not
     * change its identity.
     */
    private int retryPrintCount;
    private boolean manual;

    public String getCOrderNum() {
        return cOrderNum;
    }

    public void setCOrderNum(String cOrderNum) {
        this.cOrderNum = cOrderNum;
    }

    public List<PrintBean> getPrintBeans() {
        return printBeans;
    }

    public void setPrintBeans(List<PrintBean> printBeans) {
        this.printBeans = printBeans;
    }

    public int getRetryPrintCount() {
        return retryPrintCount;
    }

    public void setRetryPrintCount(int retryPrintCount) {
        this.retryPrintCount = retryPrintCount;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals makes two tickets with null order numbers equal.
        return o instanceof TicketPrintModel && Objects.equals(cOrderNum, ((TicketPrintModel) o).cOrderNum);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals; a null order number hashes to 0.
        return Objects.hashCode(cOrderNum);
    }
}
