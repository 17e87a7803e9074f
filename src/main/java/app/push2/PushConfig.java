/*
 * Holds push settings in static fields: endpoint URLs, a channel name, polling intervals and
 * timeouts in seconds, and type codes. Every field except RECEIVE_URL is mutable, so any code can
 * change them at run time.
 */
package app.push2;

public class PushConfig {
    public static boolean ENABLED = true;
    public static final String RECEIVE_URL = "https://msgcloud.retail.example/msgcloud/app/target/receive.do";
    public static String ACTIVE_HOST_URL = "https://msg.retail.example/app/user/getActiveHost4S.do";
    public static String END_CALL_URL = "https://app.storeapp.example/msg/app/user/endCall.do";
    public static String CLICK_URL = "https://app.storeapp.example/msg/app/target/click.do";

    public static String CHANNEL = "push";

    public static int SHORT_INTERVAL_SEC = 15;
    /**
     * 3 * 60 gives 180 seconds.
     */
    public static int LONG_INTERVAL_SEC = 3 * 60;
    public static int SHORT_TIMEOUT_SEC = 25;
    public static int LONG_TIMEOUT_SEC = 240;

    public static byte PUSH_TYPE = 1;
    public static String APP_TYPE = "1";
}
