/*
 * Shows a refreshable list of virtual-service packages, lets the user tick any number of them, and
 * returns the ticked ones to the caller. The activity reads earlier selections and a member flag
 * from its intent before the base setup runs. The adapter owns a selected list that row taps add
 * to or remove from, while also changing each bean's buyCount. The submit button stays enabled
 * only while that list is non-empty, and pressing it returns the list under "select_beans" with
 * RESULT_OK. Each row shows name, code, a price chosen by membership and a package-type label, and
 * tapping its cover opens a details route.
 */
package com.quarinex.pos.activity.voms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.adapter.adapters.AbsAdapter
import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.pos.R
import com.quarinex.pos.model.VirtualServiceSalableListModel
import com.quarinex.pos.presenter.PosVSSelectSalePresenter
import com.quarinex.pos.presenter.PosVSSelectSaleView
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.pos.view.LineView
import com.quarinex.router.Router
import pos.PosUrls
import money.MoneyFormatter

class PosVSSaleSelectActivity :
    BaseRecyclerRefreshActivity<PosVSSelectSaleView, PosVSSelectSalePresenter, VirtualServiceSalableListModel>() {

    /**
     * Stays null when the intent has no "vs_salable_beans" extra, and is handed to the presenter
     * unchanged.
     */
    private var selectedBeans: List<VirtualServiceSalableListModel>? = null
    private var member = false

    override fun createPresenter(): PosVSSelectSalePresenter = PosVSSelectSalePresenter(selectedBeans)

    override fun createRecyclerAdapter(): AbsAdapter<VirtualServiceSalableListModel> {
        // Looked up when the adapter is built, so the layout must already be set; the adapter uses
        // it to enable or disable submit.
        val tvSubmit = findViewById<TextView>(R.id.submit)
        return PosVSSaleSelectActivity.Adapter(member, tvSubmit)
    }

    override fun getLayoutId(): Int = R.layout.pos_vs_activity_select_goods

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both fields are filled before super.onCreate, so they hold the extras if the base class
        // creates the presenter or adapter during that call.
        selectedBeans = intent?.extras?.getParcelableArrayList("vs_salable_beans")
        member = intent?.extras?.getBoolean("is_member", false) ?: false
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarBackground(this, titleBarLayout, R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.setupTitleBar(titleBarLayout, this, "选择商品", null, true)
        findViewById<TextView>(R.id.submit).setOnClickListener {
            val intent = Intent()
            // The cast holds because createRecyclerAdapter always returns this Adapter type.
            val adapter = recyclerAdapter as Adapter
            intent.putParcelableArrayListExtra("select_beans", adapter.selectedList)
            setResult(Activity.RESULT_OK, intent)
            finishActivity()
        }
    }

    class Adapter(var isMember: Boolean, tvSubmit: TextView) : AbsAdapter<VirtualServiceSalableListModel>() {

        /**
         * The same list instance is shared with every ViewHolder, so the contains check during
         * binding sees the current selections.
         */
        val selectedList: ArrayList<VirtualServiceSalableListModel> = arrayListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.pos_virtual_service_select_sale_item, parent, false)
            return ViewHolder(view, selectedList, isMember)
        }

        /**
         * For example, a bean with buyCount 0 goes to 1 and is added when ticked, then back to 0
         * and is removed when unticked. All rows are rebound so every tick icon matches the list
         * again.
         */
        private val clickListener: ((Boolean, VirtualServiceSalableListModel) -> Unit) = { b, bean ->
            if (b) {
                bean.buyCount = bean.buyCount + 1
                selectedList.add(bean)
            } else {
                bean.buyCount = bean.buyCount - 1
                selectedList.remove(bean)
            }
            tvSubmit.isEnabled = selectedList.isNotEmpty()
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                holder.bindData(getItem(position), clickListener)
            }
        }
    }

    class ViewHolder(
        itemView: View,
        private var selectedList: List<VirtualServiceSalableListModel>?,
        var isMember: Boolean
    ) : RecyclerView.ViewHolder(itemView) {

        private val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val cardTypeView: TextView = itemView.findViewById(R.id.tv_card_type)
        private val barcodeView: LineView = itemView.findViewById(R.id.tv_barcode)
        private val priceView: LineView = itemView.findViewById(R.id.tv_price)
        private val rootView: View = itemView.findViewById(R.id.cl_item_root)
        private val titleLayout: View = itemView.findViewById(R.id.cl_title)
        private val coverView = itemView.findViewById<View>(R.id.cover)
        private var boundModel: VirtualServiceSalableListModel? = null

        init {
            coverView.setOnClickListener {
                // A tap that arrives before any bindData call has no model to open.
                if (boundModel == null) return@setOnClickListener
                // The route is filled in with stkId, stkCode, the department code from the POS
                // settings and "1" or "0" for membership. If the item's context is not this
                // activity, the safe cast passes null to navigation.
                Router.getInstance()
                    .build(
                        String.format(
                            PosUrls.packageDetailsUrl,
                            boundModel?.stkId,
                            boundModel?.stkCode,
                            PosPrintHelper.getPosSettingModel().deptCode,
                            if (isMember) "1" else "0"
                        )
                    )
                    .navigation(itemView.context as? PosVSSaleSelectActivity)
            }

        }

        fun bindData(
            model: VirtualServiceSalableListModel,
            clickListener: (Boolean, VirtualServiceSalableListModel) -> Unit
        ) {
            boundModel = model
            titleView.text = model.stkName
            barcodeView.setDate(Html.fromHtml("编码套餐:"), model.stkCode, 70)
            // The member flag picks which price is shown, and it is formatted as it stands.
            val finalPrice = model.getFinalPrice(isMember)
            priceView.setDate(
                Html.fromHtml("单&#12288;价:"),
                "¥" + MoneyFormatter.formatPrice(finalPrice),
                70,
                0,
                R.color.line_color_DE302E
            )
            // Whether a row shows as ticked depends on how the model's equality matches beans in
            // the shared list.
            selectIcon.isSelected = selectedList?.contains(model) ?: false

            // The listener is set again on each bind so it uses the model now shown. The icon
            // flips first, and its new state tells the adapter whether to add or remove.
            rootView.setOnClickListener {
                selectIcon.isSelected = selectIcon.isSelected.not()
                clickListener.invoke(selectIcon.isSelected, model)
            }

            cardTypeView.text = when (model.pkgType) {
                "0" -> "单项服务"
                "1" -> "服务充值卡"
                "2" -> "服务计次卡"
                "4" -> "服务不计次卡"
                "9" -> "通用计次卡"
                else -> ""
            }
            // Only the five mapped codes show the label; for any other code the text is empty and
            // the view is removed from the layout.
            cardTypeView.visibility =
                when (model.pkgType) {
                    "0", "1", "2", "4", "9" -> View.VISIBLE
                    else -> View.GONE
                }
            // Posted so the widths used below are read after the new text has been laid out.
            cardTypeView.post {
                limitTitleWidth()
            }
        }

        // Shrinks the title so that the card type label still fits beside it.
        private fun limitTitleWidth() {
            // For example, with a 300 px layout, a 100 px label and a 250 px title, 350 exceeds
            // 300, so the title is capped at 200 px.
            if (titleLayout.width < cardTypeView.width + titleView.width) {
                titleView.maxWidth = titleLayout.width - cardTypeView.width
            }
        }
    }

}
