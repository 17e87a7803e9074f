/*
 * Contract for handling a received push message by type and for deciding whether two channel names
 * match.
 */
package push;

import android.content.Context;

import com.quarinex.kidpush.model.KidPushResponse;

/**
 * 推送服务
 *
 */

public interface PushService {

    void onPushReceived(int type, Context context, KidPushResponse pushMessage);

    boolean isChannelMatch(String channel, String pushChannel);
}
