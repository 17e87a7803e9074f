/*
 * Shows the common-tools card as a four-column grid and routes taps on it. setData accepts only
 * type-13 ContentListModel cards and maps each content entry to an LSB2BToolsBaseModel. Each entry
 * gets a row_column trace position, and the list goes to the menu layout with a 40dp icon size. A
 * tap records the position and text through trackOnItemClick, then navigates to the entry's link
 * with appTabCodes. The "all" button opens the editbabytools route with isEditState false.
 */
package com.quarinex.workbench.viewholder

import android.content.Context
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
import org.json.JSONObject
import app.workbench.model.ContentListModel

class WorkBenchToolsViewHolder(itemView: View, var appTabCodes: String?) : WorkBenchAdapter.RKCardViewHolder(itemView) {

    private val context: Context = itemView.context
    private val toolsChannelLayout: LSB2BToolsCustomMenuLayout = itemView.findViewById(R.id.tools_channel_layout)
    private val allButton: TextView = itemView.findViewById(R.id.tv_all_btn)

    init {
        // appTabCodes is a var read when the click happens, so a later assignment affects the next
        // navigation.
        allButton.setOnClickListener {
            Router.getInstance().build("editbabytools")
                .withBoolean("isEditState", false)
                .withString("key_appTabCodes", appTabCodes)
                .navigation(context)
        }

        (toolsChannelLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            val margin = DensityUtil.dpToPx(context, 6.7f)
            leftMargin = margin
            rightMargin = margin
            // The params are reassigned so that the 6.7dp left and right margins take effect.
            toolsChannelLayout.layoutParams = this
        }

        toolsChannelLayout.apply {
            setEditState(false)
            setColumnCount(4)
            setOnMenuItemClickListener(object : LSB2BToolsCustomMenuLayout.OnMenuItemClickListener{
                override fun onMenuItemClick(view: View?, model: LSB2BToolsBaseModel?) {
                    // The 自定义 entry gets no behavior track model. Every other entry gets an "打开"
                    // model, with a null limitId or text turned into "".
                    val trackModel = if (!TextUtils.equals(model?.text, "自定义")) BehaviorTrackModel("打开", model?.limitId ?: "", model?.text ?: "")
                        else null
                    // For example, a tap on index 7 sends {"position":"2_4","pitname":text}.
                    trackOnItemClick((JSONObject().apply {
                        put("position", model?.tracePosition ?: "")
                        put("pitname", model?.text ?: "")
                    }).toString())
                    // A null link becomes an empty route path.
                    Router.getInstance().build(model?.link ?: "")
                        .withParcelable("behavior_track_model", trackModel)
                        .withString("key_appTabCodes", appTabCodes)
                        .navigation(context)
                }

                // Every item reports as enabled, so no tap is filtered out.
                override fun isItemEnabled(model: LSB2BToolsBaseModel?): Boolean = true
            })
        }
    }

    //常用工具-自定义坑位
    fun trackOnItemClick(param: String) {
        // Passes the single String argument, its parameter name and type, and fixed identifiers to
        // Monitor.onMonitorMethod. The method does nothing else.
        Monitor.onMonitorMethod(
            this,
            "com.quarinex.workbench.viewholder.WorkBenchToolsViewHolder",
            "com.quarinex.workbench.viewholder.WorkBenchToolsViewHolder",
            "trackOnItemClick",
            false,
            arrayOf<Any>(param),
            arrayOf<Class<*>>(String::class.java),
            Void.TYPE,
            0,
            "常用工具-自定义坑位",
            "150488",
            "800583",
            "0001",
            arrayOf("param"),
            arrayOf(param.toString()),
            arrayOf("\$1")
        )
    }

    override fun setData(model: WorkBenchCardModel?) {
        // A null model or any other type returns here, so the cast below only runs for type 13.
        if (model?.type != 13){
            return
        }
        // The cast throws ClassCastException if a type-13 model is not a ContentListModel.
        model as ContentListModel
        val data: MutableList<LSB2BToolsBaseModel> = mutableListOf()
        // If content is null, data stays empty and an empty list is still passed to setItems.
        model.content?.forEachIndexed { index, wbData ->
            LSB2BToolsBaseModel().apply {
                if (TextUtils.equals(wbData.text, "自定义")) {
                    // The 自定义 entry shows the local add icon instead of a remote image.
                    localImageRes = R.drawable.tool_icon_add_menu_v2
                }else {
                    image = wbData.image
                }
                text = wbData.text
                link = wbData.link
                limitId = wbData.limitId
                // Row_column, 1-based, counted as 4 per row: index 7 gives "2_4", index 4 gives
                // "2_1".
                tracePosition = "${(index / 4) + 1}_${(index % 4) + 1}"
                data.add(this)
            }
        }
        // The 40dp icon size is converted to pixels for the current screen density.
        val iconSize = DensityUtil.dpToPx(context, 40f)
        toolsChannelLayout.setItems(data, iconSize)
    }
}
