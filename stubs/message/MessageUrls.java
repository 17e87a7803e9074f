// Stand-in for the KidPush message client (a module not in this source): the message server addresses the app
// sets at start (register/active host, message click, call end).
package message;

public class MessageUrls {
    public static String ACTIVE_HOST_URL;
    public static String CLICK_URL;
    public static String END_CALL_URL;
}
