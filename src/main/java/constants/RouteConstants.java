package constants;

import com.quarinex.component.function.net.host.ServerHostUtils;

/**
 * Pages the write-off order list opens, each formatted with one id: the order detail, the H5
 * write-off page (opened inside the common scan page) and the member detail.
 */
public class RouteConstants {
    public static final String WRITE_OFF_ORDER_DETAIL = ServerHostUtils.getFrontHost() + "order/writeOffDetail?orderId=%s";
    public static final String H5_WRITE_OFF = ServerHostUtils.getFrontHost() + "order/writeOff?orderId=%s";
    public static final String H5_MEMBER_DETAIL = ServerHostUtils.getFrontHost() + "member/detail?uid=%s";
}
