/*
 * Holds a bitmap, which may be null, with a time value and an index.
 */
package app.thumbnail

import android.graphics.Bitmap

data class Thumbnail(
    var bitmap: Bitmap?,
    var time: Long = 0,
    var index: Int
) {
    /**
     * The printed label says AppThumb, not Thumbnail.
     */
    override fun toString(): String {
        return "AppThumb(bitmap=$bitmap, time=$time, index=$index)"
    }
}
