/*
 * Endpoint constants for staff, organisation, address-book and message calls, each a base host
 * joined with a path. Three bases are used: the UrlConstants app host, the UrlConstants cms host,
 * and ServerHostUtils.getBackend called with an empty argument.
 */
package app.staff;

import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.function.net.host.ServerHostUtils;

public class StaffApiUrls {

    public static final String EMPLOYEE_DETAIL_URL = UrlConstants.HostUrls.appHost + "retailApp-web/dept/getempdetail.do";
    public static final String EMPLOYEE_LIST_URL = UrlConstants.HostUrls.appHost + "retailApp-web/dept/getemplist.do";
    public static final String ORG_LIST_URL = UrlConstants.HostUrls.appHost + "retailApp-web/dept/getorglist.do";
    public static final String EMPLOYEE_SEARCH_URL = UrlConstants.HostUrls.appHost + "retailApp-web/dept/getemplistbyname.do";
    /**
     * These static finals are evaluated once, when StaffApiUrls is first initialised, so each URL
     * keeps the host value it had at that moment.
     */
    public static final String QUERY_MSG_LIST_URL = ServerHostUtils.getBackend("") + "base-msg/msgAuthorBapi/queryMsgListV2NoPage";
    public static final String UNREAD_MSG_COUNT_URL = ServerHostUtils.getBackend("") + "base-msg/msgAuthorBapi/getUnreadMsgCount";
    public static final String ADDRESS_BOOK_URL = UrlConstants.HostUrls.cmsHost + "publish/999/show_addressbook.json";
    public static final String QUERY_MSG_BY_TYPE_URL = ServerHostUtils.getBackend("") + "base-msg/msgAuthorBapi/queryMsgByType";
    public static final String UPDATE_MSG_READ_URL = ServerHostUtils.getBackend("") + "base-msg/msgAuthorBapi/updateMsgRead";

}
