/*
 * Contract for a voice-call session: login and logout, starting a call with user and login data,
 * hanging up, stopping the session and switching the microphone. LiveData getters publish the
 * connection status and login results to observers.
 */
package voicecall;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.quarinex.component.function.behaviortrack.VoiceCallUserInfo;
import com.quarinex.component.function.voicecallh5.VoiceCallLoginModel;
import com.quarinex.component.function.voicecallh5.VoiceConnectStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface VoiceCallController {

    // 开始通话
    void startCall(Context context, VoiceCallUserInfo userInfo, VoiceCallLoginModel voiceCallLoginModel);

    // 挂断
    void hangUp();

    // 杀死会话
    void stopVoiceCall();

    MutableLiveData<VoiceConnectStatus> getVoiceCallStateObserve();

    // 登录
    void login(Context context, VoiceCallUserInfo voiceCallUserInfo);

    // 登出
    void logout();

    // 数据回调
    MutableLiveData<VoiceCallLoginModel> getVoiceCallLogin();

    /**
     * Takes a no-argument callback returning Unit, so Kotlin callers can pass a plain lambda.
     */
    void setMicEnabled(boolean enabled, Function0<Unit> callback);
}
