/*
 * Draws a vertical strip with one string of mLetters per row and highlights the selected row. It
 * reports the letter under the finger to a listener on touch down and while moving. onMeasure sets
 * the height to letter count times width, and onSizeChanged sets the row height to 0.8 of the
 * width. onDraw and onTouchEvent both map rows through that itemHeight, so drawing and hit-testing
 * stay aligned.
 */
package com.daldenia.app.choice_tools.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.quarinex.component.util.DensityUtil

class FastIndexView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val tag = FastIndexView::class.java.name

    // 字母
    private var mLetters = arrayListOf<String>()

    // 字母的高度
    private var itemHeight = 0f

    private var viewWidth = 0f

    // 选中的索引
    private var selectedIndex = -1

    //画笔
    private val paint = Paint()
    private val selectedColor = Color.parseColor("#5470FF")
    private val normalColor = Color.parseColor("#121212")

    /**
     * 点击和滑动回调
     */
    private var listener: ((letter: String) -> Unit)? = null
    private val textBounds = Rect()

    override fun onDraw(canvas: Canvas) {
        for (i in mLetters.indices) {
            val letter = mLetters[i]
            // 获取指定坐标
            val letterWidth = paint.measureText(letter)
            // Centres each letter horizontally using its measured advance width.
            val x = (viewWidth / 2 - letterWidth / 2).toInt()

            //获取字体的高度
            paint.getTextBounds(letter, 0, letter.length, textBounds)
            // Baseline of row i is the row top plus half the row plus half the text height; with
            // itemHeight 40 and text height 20, row 2 gets 20 + 10 + 80 = 110.
            val y = (itemHeight / 2 + textBounds.height() / 2f + i * itemHeight).toInt()

            // 设置画笔颜色
            paint.color = if (selectedIndex == i) selectedColor else normalColor

            // 画字母
            canvas.drawText(letter, x.toFloat(), y.toFloat(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored; a width of 50 with 26 letters gives 1300 px.
        setMeasuredDimension(defaultWidth, mLetters.size * defaultWidth) //重新设置宽高
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //获取测量后的宽度及字母的高度
        viewWidth = measuredWidth.toFloat()
        // Rows take 80% of the width, so width 50 gives rows of 40 px, and the strip leaves unused
        // space below the last row.
        itemHeight = viewWidth * 0.8f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Maps touch y to a row; with itemHeight 40, y = 95 gives row 2.
                val index = (event.y / itemHeight).toInt() //点击的索引
                if (index >= 0 && index < mLetters.size) {
                    //防止重复选中
                    if (index != selectedIndex) {
                        listener?.invoke(mLetters[index])
                        selectedIndex = index
                    }
                }
            }
            MotionEvent.ACTION_DOWN -> {
                val index = (event.y / itemHeight).toInt() //点击的索引
                if (index >= 0 && index < mLetters.size) {
                    listener?.invoke(mLetters[index])
                    selectedIndex = index
                }
            }
        }

        //更新状态
        invalidate()
        // Consuming every event keeps the rest of the gesture coming to this view. Nothing resets
        // selectedIndex on UP, so the last letter stays highlighted.
        return true
    }

    fun setLetters(letters: ArrayList<String>) {
        LogUtils.dTag(tag, "setLetters()letters:${letters}")
        // Keeps the caller's list itself. requestLayout re-runs onMeasure for the new letter
        // count.
        mLetters = letters
        requestLayout()
        invalidate()
    }

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    init {
        paint.textSize = DensityUtil.dpToPx(24f).toFloat()
        paint.isAntiAlias = true
    }
}
