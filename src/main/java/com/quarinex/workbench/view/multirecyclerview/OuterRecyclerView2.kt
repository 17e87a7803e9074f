/*
 * Couples an outer vertical RecyclerView with an inner list found inside its last child, so one
 * drag or fling moves both like a single surface. During touch drags, dispatchNestedPreScroll
 * gives upward movement to the inner list once the outer list can't scroll further, and gives
 * downward movement to the inner list until it is back at its top. Whatever is left goes to the
 * nested-scroll parent. Flings are caught in dispatchNestedPreFling and replayed through a private
 * OverScroller, and computeScroll splits each frame's delta by the same rules. A new touch down
 * aborts the replay.
 */
package com.quarinex.workbench.view.multirecyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import kotlin.math.pow

@SuppressLint("ClickableViewAccessibility")
class OuterRecyclerView2 : RecyclerView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Drives the replayed flings; the quintic ease-out curve starts fast and settles gently.
     */
    private val scroller = OverScroller(context, Interpolator(::easeOutQuint))
    /**
     * Reused buffer for the parent's share of a pre-scroll, so no array is allocated on each move
     * event.
     */
    private val consumedScroll = IntArray(2)
    /**
     * Scroller position already applied; computeScroll turns the difference into the delta for
     * each frame.
     */
    private var lastScrollY: Int = 0

    /**
     * Follows a fixed path: last child, its first child, that view's second child, then the view
     * tagged "wb_0" and its inner list; any step that doesn't match gives null, and callers then
     * leave the scroll to the outer list.
     */
    private fun findNestedRecyclerView(): View? {
        val childAt = getChildAt(childCount - 1)
        if (childAt is ViewGroup && childAt.childCount > 0){
            val child = childAt.getChildAt(0)
            if (child is ViewGroup && child.childCount > 1){
                return child.getChildAt(1).findViewWithTag<BBSRecyclerView<*>?>("wb_0")?.recyclerView
            }
        }
        return null
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            // 在触碰回弹控件时停止动画
            if (!scroller.isFinished) {
                scroller.abortAnimation()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Claims every fling so the framework's own fling never runs; the velocity is replayed by
     * startFling instead.
     */
    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        startFling(velocityY)
        return true
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        var consumeByChild =
            if (type == ViewCompat.TYPE_TOUCH) {
                // 在Touch作用下，检测到子控件处于触顶状态并且继续向上滚动，向子控件传递滚动事件
                val childView = if (dy > 0 && !canScrollVertically(1)) findNestedRecyclerView() else null
                var consumedByChild = if (childView != null) {
                    childView.scrollBy(0, dy)
                    // Marks the whole dy as consumed so the outer list doesn't move by it again.
                    consumed?.set(1, dy)
                    true
                } else {
                    false
                }
                // 向下滚动时，子控件未回到顶部则先由子控件消费滚动
                if (dy < 0) {
                    val upChildView = findNestedRecyclerView()
                    if (upChildView != null && upChildView.canScrollVertically(-1)) {
                        upChildView.scrollBy(0, dy)
                        consumed?.set(1, dy)
                        consumedByChild = true
                    }
                }
                consumedByChild
            } else {
                false
            }

        consumedScroll.fill(0)
        // Only what the children left is offered to the parent; e.g. dy 30 fully taken by the
        // inner list leaves 0.
        val dispatchNestedPreScroll = super.dispatchNestedPreScroll(dx, dy - (consumed?.get(1) ?: 0), consumedScroll, offsetInWindow, type)
        // Adds the parent's share to the child's, so consumed holds the total.
        consumed?.set(1, consumed[1] + consumedScroll[1])

        return (consumeByChild || dispatchNestedPreScroll)
    }

    private fun startFling(vy: Float) {
        lastScrollY = 0
        // Starts from offset 0 with unbounded Y limits, so only the velocity sets the distance;
        // lastScrollY is reset to match.
        scroller.fling(0, 0, 0, vy.toInt(), 0, 0, Int.MIN_VALUE, Int.MAX_VALUE)
        invalidate()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val currY = scroller.currY
            // E.g. currY 120 after 80 gives dy 40 for this frame.
            val dy = currY-lastScrollY
            lastScrollY = currY
            val childView = findNestedRecyclerView()
            // Downward movement goes to the outer list first, then to the inner list.
            if (dy > 0) {
                if (canScrollVertically(1)) {
                    scrollBy(0, dy)
                } else if (childView != null) {
                    childView.scrollBy(0, dy)
                }
            }
            // Upward movement brings the inner list back to its top before the outer list moves.
            if (dy < 0) {
                if (childView != null && childView.canScrollVertically(-1)) {
                    childView.scrollBy(0, dy)
                } else {
                    scrollBy(0, dy)
                }
            }
            // Asks for another frame until the scroller finishes.
            invalidate()
        }
        super.computeScroll()
    }

    companion object {
        /**
         * Maps t in 0..1 to 1 + (t-1)^5, e.g. t 0.5 gives 0.96875, so most of the distance is
         * covered early.
         */
        private fun easeOutQuint(t:Float):Float = 1.0f + (t-1.0f).pow(5)
    }
}
