/*
 * Shows up to four shortcut entries and an all-tools button. The constructor sets the menu layout
 * to display mode and wires the clicks. An item opens its link through the Router and sends a
 * monitor event with its position and name. The all-tools button sends its own event and opens the
 * tool editor route with appTabCodes. setData accepts only type 10 cards and turns their content
 * into tool models.
 */
package com.quarinex.workbench.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quarinex.component.function.behaviortrack.BehaviorTrackModel
import com.quarinex.component.util.DensityUtil
import com.quarinex.monitor.Monitor
import com.quarinex.router.Router
import com.quarinex.tool.model.LSB2BToolsBaseModel
import com.quarinex.tool.view.LSB2BToolsCustomMenuLayout
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.WorkBenchAdapter
import com.quarinex.workbench.model.WorkBenchCardModel
import app.workbench.model.ContentModel
import org.json.JSONObject

class WorkBenchEntranceViewHolder(itemView: View, var appTabCodes: String?) : WorkBenchAdapter.RKCardViewHolder(itemView) {

    private val context = itemView.context

    private val menuLayout = itemView.findViewById<LSB2BToolsCustomMenuLayout>(R.id.channel_layout)
    private val allToolsView = itemView.findViewById<TextView>(R.id.tv_all_btn)

    var referUrl: String? = null

    init {
        val layoutParam = menuLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParam.leftMargin = DensityUtil.dip2px(context, 6.7f)
        layoutParam.rightMargin = layoutParam.leftMargin
        menuLayout.layoutParams = layoutParam
        menuLayout.setEditState(false)
        menuLayout.setEntrance(true)
        menuLayout.setOnMenuItemClickListener(object : LSB2BToolsCustomMenuLayout.OnMenuItemClickListener {
            // Every item is treated as clickable.
            override fun isItemEnabled(item: LSB2BToolsBaseModel?): Boolean {
                return true
            }

            override fun onMenuItemClick(v: View?, item: LSB2BToolsBaseModel?) {
                var bbtModel: BehaviorTrackModel? = null
                if (!TextUtils.isEmpty(item?.limitId)) { //如果配置了统计信息
                    // A track model is attached only when limitId is non-empty; otherwise null is
                    // passed along.
                    bbtModel = BehaviorTrackModel("打开", item?.limitId, item?.text)
                }
                // A null link becomes an empty route string.
                Router.getInstance().build(item?.link ?: "").withParcelable("behavior_track_model", bbtModel).navigation(context)

                trackItemClick(String.format(context.getString(R.string.track_value), "Tabname", item?.text))

                // The payload is JSON such as {"position":"1_2","pitname":name}, with empty
                // strings for missing values.
                trackOnEntranceNew(JSONObject().apply {
                    put("position", item?.tracePosition ?: "")
                    put("pitname", item?.text ?: "")
                }.toString())
            }
        })
        allToolsView.setOnClickListener {
            trackOnAllFunClick()
            // Opens the editor in non-edit mode with the appTabCodes value set when the click
            // happens.
            Router.getInstance().build("editbabytools").withBoolean("isEditState", false).withString("key_appTabCodes", appTabCodes)
                    .navigation(context)
        }

    }

    override fun setData(data: WorkBenchCardModel?) {
        // Null cards and types other than 10 leave the view as it is; the cast below throws
        // ClassCastException if a type 10 card isn't a ContentModel.
        if (data == null || data.type != 10) {
            return
        }
        val model = data as ContentModel
        var index = 0
        val dataList = mutableListOf<LSB2BToolsBaseModel>()
        // index counts every entry, but only the first four are kept: they get tracePosition 1_1
        // to 1_4, and later entries only advance index.
        model.content?.forEach {
            index++
            if (dataList.size < 4) {
                val item = LSB2BToolsBaseModel().apply {
                    text = it.text
                    image = it.image
                    link = it.link
                    limitId = it.limitId
                    tracePosition = "1_$index"
                }
                dataList.add(item)
            }
        }
        // The second argument is 25dp converted to pixels.
        menuLayout.setItems(dataList, DensityUtil.dip2px(context, 25f))
    }

    private fun trackItemClick(param: String) {
    }

    /**
     * 常用工具全部工具点击事件
     */
    fun trackOnAllFunClick() {
        // Sends a fixed event with no arguments; all of its codes are literals.
        Monitor.onMonitorMethod(this, "com.quarinex.workbench.viewholder.WorkBenchEntranceViewHolder",
                "com.quarinex.workbench.viewholder.WorkBenchEntranceViewHolder", "trackOnAllFunClick", false,
                arrayOf<Any>(), null, Void.TYPE, 0, "\u5e38\u7528\u5de5\u5177-\u5168\u90e8\u5de5\u5177", "150488",
                "800584", "0001", arrayOf("param"), arrayOf(""), arrayOf(""))
    }

    /**
     * 常用工具固定坑位埋点
     */
    fun trackOnEntranceNew(param: String) {
        // Passes param both as the method argument and as the value bound to the "$1" placeholder.
        Monitor.onMonitorMethod(this, "com.quarinex.workbench.viewholder.WorkBenchEntranceViewHolder",
                "com.quarinex.workbench.viewholder.WorkBenchEntranceViewHolder", "trackOnEntranceNew", false,
                arrayOf<Any>(param), arrayOf<Class<*>>(String::class.java), Void.TYPE, 0,
                "\u5e38\u7528\u5de5\u5177-\u56fa\u5b9a\u5751\u4f4d", "150488", "800582", "0001", arrayOf("param"),
                arrayOf(param), arrayOf("$1"))
    }

}
