/*
 * Helpers for building a ticket out of Android views and turning it into a bitmap. They inflate a
 * layout into a TicketAdaptView, append greyed image rows, snapshot a view with ImageUtils, and
 * split item lists into fixed-size pages. The pixel width of a template is derived from the
 * printer text width in PrinterConfig.
 */
package com.dralezo.logic.print

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dralezo.logic.util.PicFromPrintUtils
import com.dralezo.logic.view.TicketAdaptView
import com.blankj.utilcode.util.ImageUtils
import com.quarinex.printer.luanch.PrinterConfig

object TicketTransformUtil {

    /**
     * 获取模板指定宽度
     * */
    private fun getTicketTemplateWidth():Int{
        //把当前配置的单位，转化为像素 px
        val textWidth = PrinterConfig.getTextWidth()
        // Any configured width other than 50 or 80 falls back to the 384 px value.
        return when(textWidth){
            50 -> 384
            80 -> 512
            else -> 384
        }
    }

    fun addImageView(context: Context, parent:ViewGroup, originalBitmap: Bitmap) {
        // 先转灰色图片
        var bitmap = PicFromPrintUtils.lineGrey(originalBitmap)

        // 创建 ImageView 并设置资源
        val imageView = ImageView(context)
        imageView.setImageBitmap(bitmap)

        imageView.scaleType =  ImageView.ScaleType.FIT_XY
        // With a MATCH_PARENT width and a WRAP_CONTENT height, adjustViewBounds lets the height
        // follow the bitmap's aspect ratio across the parent's full width.
        imageView.adjustViewBounds = true
        // 设置布局参数
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // 添加到父布局
        parent.addView(imageView, layoutParams)
    }

    /**
     * 把View 转为 Bitmap
     * */
    fun createBitmap(view: View):Bitmap?{
        return ImageUtils.view2Bitmap(view)
    }

    /**
     * 把布局转为 view
     * */
    fun inflate(context: Context,layoutRes:Int):View{
        // Inflating with this parent attaches the layout to it, so the returned view is the
        // TicketAdaptView itself and not the layout's root.
        val parent = TicketAdaptView(context)
        return LayoutInflater.from(context).inflate(layoutRes, parent)
    }



    /**
     * 将列表按指定大小分割成多个子列表。
     *
     * @param list      原始数据列表。
     * @param pageSize  每页希望包含的条目数。
     * @return          一个列表的列表，每个子列表的大小约为 pageSize，最后一页可能包含剩余条目。
     */
    fun <T> splitList(list: List<T>?, pageSize: Int): List<List<T>>? {
        if (list == null) return null
        val totalSize = list.size
        // Ceiling division means 7 items at pageSize 3 give 3 pages: [0,3), [3,6) and [6,7). An
        // empty list gives an empty result, and a pageSize of 0 throws ArithmeticException.
        val pages = (totalSize + pageSize - 1) / pageSize // 计算总页数 (向上取整)
        return List(pages) { i ->
            val fromIndex = i * pageSize
            val toIndex = ((i + 1) * pageSize).coerceAtMost(totalSize)
            // subList returns views backed by the original list, so later changes to that list
            // show through the pages.
            list.subList(fromIndex, toIndex)
        }
    }

}
