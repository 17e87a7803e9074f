/*
 * Full endpoint URLs of the cloud order-print queue, each made of the app host from UrlConstants
 * plus a fixed path. They go into TicketPrinterApi's @Url parameters for listing tickets, taking
 * the print lock and reporting printed orders.
 */
package com.daldenia.printer.hosts;

import com.quarinex.common.net.host.UrlConstants;

/**
 * Endpoints of the cloud order-print queue.
 */
public final class TicketPrinterServerUrl {
    public static final String LS_URL_PRINT_TEMPLATE_LIST = UrlConstants.HostUrls.appHost + "orderPrinter/api/print/queryPrintOrderList.do";
    public static final String LS_PRINT_LOCK = UrlConstants.HostUrls.appHost + "orderPrinter/api/print/printLock.do";
    public static final String LS_URL_PRINT_BACK = UrlConstants.HostUrls.appHost + "orderPrinter/api/print/printBack.do";

    private TicketPrinterServerUrl() {
    }
}
