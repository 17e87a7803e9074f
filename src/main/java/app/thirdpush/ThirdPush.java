package app.thirdpush;

/**
 * A third-party push channel the device is registered with (e.g. Umeng) and its device token.
 */
public class ThirdPush {

    private final String channel;
    private final String token;

    public ThirdPush(String channel, String token) {
        this.channel = channel;
        this.token = token;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }
}
