/*
 * Holds the single-order print endpoint, built from the app host base URL.
 */
package app.print;

import com.quarinex.common.net.host.UrlConstants;

public class PrintUrls {

    public static final String SINGLE_ORDER_PRINT_URL=UrlConstants.HostUrls.appHost + "retailApp-web/api/print/singleOrderPrint.do";
}
