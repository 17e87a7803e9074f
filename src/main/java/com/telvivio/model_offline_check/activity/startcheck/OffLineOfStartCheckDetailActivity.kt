/*
 * Shows the read-only details of one offline stock-count plan, passed in the launching Intent as a
 * serialized DataModel under "detailModel". onCreate sets up the title bar, reads the model,
 * attaches the inner adapter to the recycler, and then calls initData. initData fills the header
 * TextViews by mapping numeric codes to fixed labels. The adapter reads the activity's detailList
 * field on every call, so the rows shown are whatever that field holds when the list is laid out
 * or notified.
 */
package com.telvivio.model_offline_check.activity.startcheck

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.model.DataDetailModel
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.presenter.OffLineCheckPresenter
import com.telvivio.model_offline_check.presenter.OffLineCheckView
import kotlinx.android.synthetic.main.activity_off_line_of_start_check_detail.*
import router.Route

@Route(path = "offlinestartcheckdetail")
class OffLineOfStartCheckDetailActivity : BSBaseActivity<OffLineCheckView?, OffLineCheckPresenter?>() {

    /**
     * Null until onCreate reads the Intent extra, and stays null if the extra is missing; in that
     * case the when branches fall to their last labels and the string templates print "null".
     */
    private var dataModel: DataModel? = null
    /**
     * Replaced by the model's list in onCreate; the adapter and the total label both treat null as
     * zero rows.
     */
    private var detailList: ArrayList<DataDetailModel>? = arrayListOf()
    private var adapter: OffLinePlanDetailAdapter = OffLinePlanDetailAdapter()

    override fun createPresenter(): OffLineCheckPresenter {
        return OffLineCheckPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_off_line_of_start_check_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarBackground(this, title_bar, R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.initTitleBar(title_bar, this, "盘点计划详情")
        // The nullable cast accepts a missing extra, but a value of another type would throw
        // ClassCastException.
        dataModel = intent.getSerializableExtra("detailModel") as DataModel?
        adapter = OffLinePlanDetailAdapter()
        recycler_detial.layoutManager = LinearLayoutManager(this)
        recycler_detial.adapter = adapter
        // The list is assigned after the adapter is attached. This works because the adapter reads
        // detailList lazily, and the notify call makes it query the count again.
        detailList = dataModel?.detailList
        adapter.notifyDataSetChanged()
        initData()
        afterDataLoad()
    }

    private fun afterDataLoad() {
    }

    private fun initData() {
        tv_dep_detail.text = "${dataModel?.deptCode} ${dataModel?.deptName}"
        tv_date_detail.text = dataModel?.countDate.toString()
        // Codes 0 to 3 pick period labels; any other value, including null, gets the last label.
        tv_type_detail.text = when (dataModel?.countType) {
            0 -> "日盘"
            1 -> "月盘"
            2 -> "季盘"
            3 -> "年盘"
            else -> "三方"
        }
        // Codes 0 to 2 pick scope labels; every other value, including null, gets the last label.
        tv_range_detail.text = when (dataModel?.countLimit) {
            0 -> "全场盘点"
            1 -> "品类盘点"
            2 -> "品牌盘点"
            else -> "单品盘点"
        }
        // goodsClass is a comma-separated list of attribute codes "0".."4"
        var newShippingList = ""
        var shippingList = dataModel?.goodsClass
        if(!TextUtils.isEmpty(shippingList)) {
            val shippingListArr = shippingList?.split(",") ?: arrayListOf(1)
            // Exactly five entries are treated as all attributes selected, and the full fixed text
            // is shown without checking which codes they are.
            if(shippingListArr.size == 5) {
                newShippingList = "普通商品,赠品,中小样,试用装,辅料"
            } else {
                // Each known code appends its label; codes outside "0".."4" add nothing. For
                // example, "0,2" builds the two labels, each followed by a comma, and the trailing
                // comma is trimmed below.
                for (shipping in shippingListArr) {
                    if (shipping == "0") {
                        newShippingList = "${newShippingList}普通商品,"
                    } else if (shipping == "1") {
                        newShippingList = "${newShippingList}赠品,"
                    } else if (shipping == "2") {
                        newShippingList = "${newShippingList}中小样,"
                    } else if (shipping == "3") {
                        newShippingList = "${newShippingList}试用装,"
                    } else if (shipping == "4") {
                        newShippingList = "${newShippingList}辅料"
                    }
                }
                // The loop can leave one trailing comma; only that single character is removed.
                if (newShippingList.isNotEmpty()) {
                    val lastChart = newShippingList.substring(newShippingList.length - 1)
                    if (TextUtils.equals(",", lastChart)) {
                        newShippingList = newShippingList.substring(0, newShippingList.length - 1)
                    }
                }
            }
        }
        tv_commodity_attributes.text = newShippingList
        tv_remarks_detail.text = dataModel?.remark
        // Only 0 means hidden; null or any other value selects the shown label, and the next line
        // follows the same rule.
        tv_inventory_detail.text = if(dataModel?.showStock == 0) "不显示" else "显示"
        tv_original_detail.text = if(dataModel?.showOriginal == 0) "不显示" else "显示"
        // Counts detail rows, showing 0 when the list is null.
        tv_total_category.text = "合计：${detailList?.size ?: 0}"
    }

    inner class OffLinePlanDetailAdapter : RecyclerView.Adapter<OffLinePlanDetailAdapter.CheckDetialHolder>() {

        override fun onBindViewHolder(holder: CheckDetialHolder, position: Int) {
            // Positions stay within getItemCount, so get stays in range as long as detailList only
            // changes together with a notify call.
            holder.itemCode.text = detailList?.get(position)?.itemCode
            holder.itemName.text = detailList?.get(position)?.itemName
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckDetialHolder {
            val inflater = LayoutInflater.from(mContext)
            return CheckDetialHolder(inflater.inflate(R.layout.offline_detail_list_item,parent, false))
        }

        override fun getItemCount(): Int {
            return detailList?.size ?: 0
        }

        /**
         * Looks up both TextViews once per inflated row, so binding only has to set text.
         */
        inner class CheckDetialHolder(mItemView:View) : RecyclerView.ViewHolder(mItemView) {
            val itemCode: TextView = mItemView.findViewById<TextView>(R.id.offline_detail_item_code)
            val itemName: TextView = mItemView.findViewById<TextView>(R.id.offline_detail_item_name)
        }
    }
}
