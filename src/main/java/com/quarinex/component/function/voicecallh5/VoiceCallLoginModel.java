/*
 * A serializable holder for a user id and its signature, set and read through plain accessors with
 * no checks; both start as null.
 */
package com.quarinex.component.function.voicecallh5;

import java.io.Serializable;

/**
 * The voice-call login of a user ({@code voicecall.VoiceCallController.login/getVoiceCallLogin}).
 */
public class VoiceCallLoginModel implements Serializable {

    private String userId;
    private String userSig;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
