/*
 * Draws section headers for a RecyclerView laid out by a LinearLayoutManager, with group ids and
 * titles supplied by a SectionCallback. getItemOffsets reserves headerHeight above each item that
 * starts a group. onDraw paints the grey band and title into that space, and a one-pixel white
 * line above other items that have a non-empty title. onDrawOver then paints a pinned header for
 * the first visible item on top of the list. Group starts come from comparing an item's group id
 * with the previous one, so the callback must answer for every adapter position; one shared Rect
 * is reused for all text measuring.
 */
package com.daldenia.app.choice_tools.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.util.DensityUtil

class CustomItemDecoration(context: Context, private val callback: SectionCallback) :
    RecyclerView.ItemDecoration() {

    //头部区域的高度
    private val headerHeight: Int = DensityUtil.dpToPx(88f)

    //头部文本字体大小
    private val textSize: Int = DensityUtil.dpToPx(28f)

    //标签靠左边的间距
    private val textPadding: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 0f,
        context.resources.displayMetrics
    )

    //头部文字画笔
    private val textPaint = Paint().apply {
        textSize = this@CustomItemDecoration.textSize.toFloat()
        isAntiAlias = true
        color = Color.parseColor("#666666")
    }

    //头部绘制画笔
    private val headerPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#F6F6F6")
    }

    //分割线画笔
    private val dividerPaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
    }

    //头部文字的边界
    private val textBounds = Rect()

    /**
     * True at position 0 or when the group id differs from the previous item's; ids A, A, B at
     * positions 0, 1, 2 give true, false, true.
     */
    private fun isGroupStart(position: Int) =
        position == 0 || callback.getGroupId(position - 1) != callback.getGroupId(position)


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        //设置每一个Item的偏移量
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

        // Space is reserved whether or not the title is empty, while onDraw skips empty titles.
        if (position != 0 && !isGroupStart(position)) {
            outRect.top = 0
        } else {
            outRect.top = headerHeight
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.childCount
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            val position = (child.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            // Children are visited in attach order, and each header is drawn relative to its own
            // child, so only headers of attached items are painted here.
            if (position == 0 || isGroupStart(position)) {
                val sectionTitle = callback.getSectionTitle(position)
                if (TextUtils.isEmpty(sectionTitle)) continue
                // The band fills the offset reserved above the child, ending exactly at child.top.
                val top = child.top - headerHeight
                val bottom = child.top
                canvas.drawRect(
                    left.toFloat(), top.toFloat(),
                    right.toFloat(), bottom.toFloat(), headerPaint
                )

                //获取字体文本的宽高
                textPaint.getTextBounds(sectionTitle, 0, sectionTitle.length, textBounds)

                val textX = child.paddingLeft + textPadding
                // Centres the text in the band by adding half the spare height, then the bounds
                // height for the baseline; with a 264 px header and 60 px text this gives top +
                // 102 + 60 = top + 162.
                val textY = top + (headerHeight - textBounds.height()) / 2 + textBounds.height()
                canvas.drawText(callback.getSectionTitle(position), textX, textY.toFloat(), textPaint)
            } else if (!TextUtils.isEmpty(callback.getSectionTitle(position))) {
                // 组内的条目顶部画一条分割线
                val top = child.top - 1
                val bottom = child.top
                canvas.drawRect(
                    left.toFloat(), top.toFloat(),
                    right.toFloat(), bottom.toFloat(), dividerPaint
                )
            }
        }
    }

    /**
     * 绘制悬浮的头部以及更新未入侵的地方的头部UI
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val manager = parent.layoutManager as LinearLayoutManager
        val position = manager.findFirstVisibleItemPosition()
        // Skips when nothing is visible (-1) or when the first visible item is the last one, which
        // also keeps secondPosition inside the adapter for isGroupStart.
        if (position <= -1 || position >= parent.adapter!!.itemCount - 1) {
            return
        }

        val sectionTitle = callback.getSectionTitle(position)
        if (TextUtils.isEmpty(sectionTitle)) {
            return
        }

        val holder = parent.findViewHolderForAdapterPosition(position)!!
        val containerView = holder.itemView

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val top = parent.paddingTop
        val bottom = top + headerHeight

        val secondPosition = position + 1

        var viewBottom: Int = bottom
        var viewTop = top

        // When the next item starts a new group and the first item's bottom has moved above
        // headerHeight, the header is pushed up with it. Both branches give viewTop =
        // containerView.bottom - headerHeight; for a 264 px header, top -200 and height 300,
        // viewTop is -164 and viewBottom is 100.
        if (isGroupStart(secondPosition)) {
            val bottomOfHeader = containerView.bottom
            if (bottomOfHeader < headerHeight) {
                if (headerHeight <= containerView.height) {
                    viewTop = containerView.top + (containerView.height - headerHeight)
                } else {
                    viewTop = containerView.top - (headerHeight - containerView.height)
                }
                viewBottom = containerView.bottom
            }
        }
        c.drawRect(
            left.toFloat(), viewTop.toFloat(), right.toFloat(),
            viewBottom.toFloat(), headerPaint
        )

        // 获取文本宽高
        textPaint.getTextBounds(sectionTitle, 0, sectionTitle.length, textBounds)

        // Uses the parent's left padding plus the item's own padding, so the pinned title lines up
        // with titles drawn in onDraw only when the parent has no left padding.
        val textX = left + containerView.paddingLeft + textPadding
        val textY = viewTop + (headerHeight - textBounds.height()) / 2 + textBounds.height()
        c.drawText(sectionTitle, textX, textY.toFloat(), textPaint)
    }

    interface SectionCallback {
        fun getGroupId(position: Int): String
        fun getSectionTitle(position: Int): String
    }
}
