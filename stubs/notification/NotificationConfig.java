// Stand-in for the KidPush message client (a module not in this source): how pushed messages are shown.
package notification;

public class NotificationConfig {
    public String channelId = "kidpush";
    public String channelName = "消息通知";
    public boolean sound = true;
    public boolean vibrate = false;
}
