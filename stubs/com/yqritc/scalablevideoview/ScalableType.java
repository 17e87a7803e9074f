// Stand-in for ScalableVideoView (com.yqritc.scalablevideoview), not served: how the video is fitted into the view.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    NONE, FIT_XY, FIT_CENTER, CENTER_CROP
}
