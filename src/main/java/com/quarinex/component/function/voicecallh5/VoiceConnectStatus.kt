/*
 * Closed set of status values, each a PosModel, so a when can cover every case; three carry a msg
 * string and one a Long duration.
 */
package com.quarinex.component.function.voicecallh5

import model.PosModel

sealed class VoiceConnectStatus : PosModel {
    class WAIT_CONNECT(val msg: String) : VoiceConnectStatus(), PosModel
    class CONNECTING(val msg: String) : VoiceConnectStatus(), PosModel
    class CONNECT_END(val msg: String) : VoiceConnectStatus(), PosModel
    class CONNECT_DURATION(val duration: Long) : VoiceConnectStatus(), PosModel
    class CONNECT_LOGIN_BY_HAND() : VoiceConnectStatus(), PosModel
}
