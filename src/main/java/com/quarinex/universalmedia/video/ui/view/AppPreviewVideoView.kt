/*
 * Wraps a Tencent TXVodPlayer in a ConstraintLayout that inflates its own controls: a start
 * button, a seek bar with elapsed and total times, close and expand buttons, and a buffering
 * spinner. Player events from the listener set in init update the seek bar and control visibility.
 * Taps and lifecycle callbacks drive the player, and both sides coordinate through loadStatus and
 * the playJob hide timer. Playback starts only in onResume, so registerLifecycle must have added
 * this view as an observer and url must be set before the owner resumes.
 */
package com.quarinex.universalmedia.video.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ClickUtils
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.universalmedia.R
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.ceil

//腾讯云视频播放
class AppPreviewVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {
    var callback: ((fl: Float) -> Unit)? = null

    /**
     * Holds the pending coroutine that hides controls after five seconds; pause and touch-down
     * cancel it so the controls stay visible.
     */
    private var playJob: Job? = null
    /**
     * LOADING also means playing, PAUSE follows a pause or the end of playback, and STOP holds
     * before the first start and after destroy; onResume picks startPlay or resume from this
     * value.
     */
    private var loadStatus = LoadStatus.STOP
    /**
     * Created on first access, which happens inside init, using this view's context.
     */
    private val mLivePlayer: TXVodPlayer by lazy {
        val player = TXVodPlayer(context)
        player
    }
    /**
     * Nullable, so every use goes through ?. and a layout without this id is tolerated; the
     * non-null views are assumed present.
     */
    private val ivStartBtn: ImageView? by lazy {
        findViewById(R.id.iv_start_btn)
    }
    private val seekBar: SeekBar by lazy {
        findViewById(R.id.full_seek_bar)
    }
    private val lvSeekBar: LinearLayout? by lazy {
        findViewById(R.id.lv_seek_bar)
    }
    private val tvMaxTime: TextView by lazy {
        findViewById(R.id.tv_max_time)
    }
    private val tvProgressTime: TextView by lazy {
        findViewById(R.id.tv_progress_time)
    }
    private val txVideo: TXCloudVideoView by lazy {
        findViewById(R.id.tx_video)
    }
    private val ivClose: ImageView? by lazy {
        findViewById(R.id.iv_back)
    }
    private val ivExpand: ImageView by lazy {
        findViewById(R.id.iv_expand)
    }
    private val progressLoading: ProgressBar by lazy {
        findViewById(R.id.progress_loading)
    }

    enum class LoadStatus {
        PAUSE, LOADING, STOP
    }

    var firstFrameCallback: (() -> Unit)? = null
    var isAutoPlay: Boolean = false
    var url: String? = null
        set(value) {
            field = value
        }


    init {
        // Must run before the lazy lookups, because the first access of txVideo below calls
        // findViewById on the inflated children.
        inflate(context, R.layout.video_preview_view, this)
        mLivePlayer.apply {
            setPlayerView(txVideo)
            setRenderMode(1)
            setRenderRotation(0)
            setVodListener(object : ITXVodPlayListener {
                override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {
                    when (event) {
                        2005 -> {
                            //播放进度
                            val progress = param.getInt("EVT_PLAY_PROGRESS_MS")
                            // Values are milliseconds and are divided by 1000 for the labels, e.g.
                            // 83500 ms gives 83 s and "01:23".
                            seekBar.progress = progress
                            val maxProgress = param.getInt("EVT_PLAY_DURATION_MS")
                            seekBar.max = maxProgress
                            tvProgressTime.text = formatTime(progress / 1000)
                            tvMaxTime.text = formatTime(maxProgress / 1000)
                        }
                        2003 -> {
                            //首帧渲染，即第一帧的图像被渲染。
                            firstFrameCallback?.let { it() }
                            // Without autoplay, playback pauses right after the first frame, so
                            // that frame stays on screen with the play button shown.
                            if (!this@AppPreviewVideoView.isAutoPlay) {
                                pausePlayback()
                            } else {
                                ivStartBtn?.visibility = View.GONE
                                // With autoplay, the start button hides at once, while the seek
                                // bar and close button hide after the timer.
                                startHideControlsTimer()
                            }
                        }
                        2006 -> {
                            //播放结束
                            ivStartBtn?.visibility = View.VISIBLE
                            lvSeekBar?.visibility = View.VISIBLE
                            ivClose?.visibility = View.VISIBLE
                            ivStartBtn?.setImageResource(R.drawable.album_video_progress_bar_play_icon)
                            // PAUSE makes the next start-button tap resume instead of pause.
                            loadStatus = LoadStatus.PAUSE
                        }
                        2007 -> {
                            //缓冲中
                            progressLoading.visibility = View.VISIBLE
                        }
                        2014 -> {
                            //缓冲结束
                            progressLoading.visibility = View.GONE
                        }
                    }
                }

                override fun onNetStatus(player: TXVodPlayer, bundle: Bundle) {
                }
            })
        }
    }

    //播放器绑定生命周期
    fun registerLifecycle(owner: Fragment?) {
        // A null owner is ignored; the fragment's own lifecycle is observed, not its view
        // lifecycle.
        owner?.lifecycle?.addObserver(this)
    }

    //@param time 单位：秒
    fun formatTime(time: Int): String {
        // Example: 3725 s gives hh=1, mm=2, ss=5 and "01:02:05"; under an hour the hours are
        // dropped, so 65 gives "01:05"; values of 10 or more are printed without padding.
        val hh = time / 3600
        val mm = time % 3600 / 60
        val ss = time % 60
        val strTime: String = if (hh == 0) {
            String.format("%s:%s", if (mm < 10) "0$mm" else mm, if (ss < 10) "0$ss" else ss)
        } else {
            String.format(
                "%s:%s:%s",
                if (hh < 10) "0$hh" else hh,
                if (mm < 10) "0$mm" else mm,
                if (ss < 10) "0$ss" else ss
            )
        }
        return strTime
    }

    /**
     * 5秒后隐藏控制栏
     */
    fun startHideControlsTimer() {
        // Runs only when the context is a KidBaseActivity, otherwise playJob becomes null and the
        // controls stay. This timer leaves the start button alone.
        playJob = (context as? KidBaseActivity)?.lifecycleScope?.launch {
            delay(5000)
            lvSeekBar?.visibility = View.GONE
            ivClose?.visibility = View.GONE
        }
    }

    // 暂停
    fun pausePlayback() {
        // Shows all controls and cancels any pending hide, so they remain visible while paused.
        mLivePlayer.pause()
        loadStatus = LoadStatus.PAUSE
        ivStartBtn?.visibility = View.VISIBLE
        ivStartBtn?.setImageResource(R.drawable.album_video_progress_bar_play_icon)
        lvSeekBar?.visibility = View.VISIBLE
        ivClose?.visibility = View.VISIBLE
        playJob?.cancel()
    }

    // 播放
    fun resumePlayback() {
        mLivePlayer.resume()
        // Moves the state to LOADING, so touches on the video and start-button taps treat the
        // player as playing.
        loadStatus = LoadStatus.LOADING
        ivStartBtn?.visibility = View.GONE
        ivStartBtn?.setImageResource(R.drawable.album_video_progress_bar_pause_icon)
        startHideControlsTimer()
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    //点击seek
    fun seekTo(time: Int) {
        // Takes seconds, as produced by the seek bar conversion in onStopTrackingTouch.
        mLivePlayer.seek(time)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun toggleFullScreen() {
        // 切换全屏和非全屏
        val activity = context as? Activity ?: return
        // Any orientation other than portrait, including unspecified, switches to portrait. The
        // expand icon shows the mode the next tap will enter.
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ivExpand.setImageResource(R.drawable.album_normal_screen)
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            ivExpand.setImageResource(R.drawable.album_full_screen)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // STOP makes a later ON_RESUME call startPlay again instead of resume.
        loadStatus = LoadStatus.STOP
        mLivePlayer.stopPlay(true)
        txVideo.onDestroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Acts only while playing: ACTION_DOWN cancels the timer and shows controls, ACTION_UP
        // starts a fresh five-second timer that also hides the start button. It returns true,
        // consuming every touch on the video.
        txVideo.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                //播放器播放时，点击视图
                if (loadStatus == LoadStatus.LOADING) {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        playJob?.cancel()
                        ivStartBtn?.visibility = View.VISIBLE
                        lvSeekBar?.visibility = View.VISIBLE
                        ivClose?.visibility = View.VISIBLE
                    } else if (event?.action == MotionEvent.ACTION_UP) {
                        playJob?.cancel()
                        playJob = (context as? KidBaseActivity)?.lifecycleScope?.launch {
                            delay(5000)
                            ivStartBtn?.visibility = View.GONE
                            lvSeekBar?.visibility = View.GONE
                            ivClose?.visibility = View.GONE
                        }
                    }
                }
                return true
            }
        })
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                //毫秒转为秒，向上取整
                val p = seekBar.progress / 1000f
                // Rounds up, e.g. 12001 ms gives 12.001 and seeks to 13 s.
                seekTo(ceil(p.toDouble()).toInt())
            }
        })
        // In portrait this finishes the activity with a slide-down exit; otherwise it leaves full
        // screen first. If the context is not an Activity, the else branch runs and
        // toggleFullScreen returns early.
        ClickUtils.applySingleDebouncing(ivClose, View.OnClickListener {
            val activity: Activity? = context as? Activity
            if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.finish()
                activity.overridePendingTransition(0, R.anim.push_down_out)
            } else {
                toggleFullScreen()
            }
        })

        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.iv_expand), View.OnClickListener {
            toggleFullScreen()
        })

        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.iv_start_btn), View.OnClickListener {
            // Both PAUSE and STOP lead to resumePlayback.
            if (loadStatus == LoadStatus.LOADING) {
                pausePlayback()
            } else {
                resumePlayback()
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Sets PAUSE, so the next ON_RESUME calls resumePlayback, even if the user had paused
        // before the app went to the background.
        pausePlayback()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // With a null or empty url the state stays STOP and nothing plays until a later resume
        // finds a url.
        if (loadStatus == LoadStatus.STOP) {
            if (!url.isNullOrEmpty()) {
                mLivePlayer.startPlay(url)
                loadStatus = LoadStatus.LOADING
            }
        } else {
            resumePlayback()
        }
    }

    /**
     * Only stores the url; it takes effect on the next ON_RESUME while the state is STOP.
     */
    fun setPlayUrl(url: String) {
        this.url = url
    }
}
