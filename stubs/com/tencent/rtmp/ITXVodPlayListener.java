// Stand-in for Tencent LiteAV (com.tencent.rtmp), not served: told the player's events (2003 first frame,
// 2004 begin, 2005 progress with EVT_PLAY_PROGRESS_MS/EVT_PLAY_DURATION_MS, 2006 end, 2007 loading,
// 2014 loading end, negative codes errors).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
