package com.daldenia.printer.print;

import com.daldenia.printer.model.TicketPrintModel;

import java.util.List;

/**
 * Listener for one order-polling request cycle that also records print state and request timing.
 */
public interface ITicketRequestTimeListener extends ITicketReportListener {
    void setPrintOrderType(int printOrderType);

    /**
     * 是否允许打印.
     *
     * @param enable true 允许打印； false 不允许打印
     */
    void enablePrinter(boolean enable);

    /**
     * 请求开始.
     */
    void requestStart();

    /**
     * 请求结果.
     *
     * @param list 返回的数据.
     */
    void requestResult(List<TicketPrintModel> list);

    /**
     * 请求结束.
     */
    void requestEnd(String errorMsg);
}
