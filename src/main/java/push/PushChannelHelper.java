/*
 * Registers the Umeng push client for a channel name ending in channel. The registration mode
 * comes from the push platform value stored in PushSettings. Other channels and other platform
 * values do nothing.
 */
package push;

import android.content.Context;

import com.quarinex.thirdpush.umengpush.UmengPushClient;

import pushsettings.PushSettings;

/**
 * 推送通道帮助类
 *
 */

public class PushChannelHelper {

    public static void registerUmengPush(Context context, String channel, boolean isOpenActivity) {
        // 只处理了Umeng推送
        if (channel == null || !channel.endsWith("channel")) {
            return;
        }
        // Value 5 registers normally; value 3 sets the audio-only flag before init and register.
        // Each branch reads getPushPlatform separately.
        if (PushSettings.getPushPlatform(context) == 5) {
            UmengPushClient umengPushClient = new UmengPushClient();
            umengPushClient.init(context);
            umengPushClient.register(isOpenActivity);
        } else if (PushSettings.getPushPlatform(context) == 3) {
            UmengPushClient umengPushClient = new UmengPushClient();
            umengPushClient.setONLY_USE_AUDIO(true);
            umengPushClient.init(context);
            umengPushClient.register(isOpenActivity);
        }
    }
}
