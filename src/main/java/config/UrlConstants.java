package config;

import com.quarinex.common.net.host.UrlConstants.HostUrls;

/**
 * Workbench URLs: the target board (achievement), members to maintain and write-off orders.
 */
public class UrlConstants {
    public static final String URL_GET_ACHIEVE_INFO = HostUrls.appHost + "retail-web/api/achieve/queryAchieveInfo.do";
    public static final String URL_GET_TO_MANAGE_LIST = HostUrls.appHost + "retail-web/api/member/queryToManageList.do";
    public static final String QUERY_WRITE_OFF_ORDER_LIST = HostUrls.appHost + "retail-web/api/order/queryWriteOffOrderList.do";
}
