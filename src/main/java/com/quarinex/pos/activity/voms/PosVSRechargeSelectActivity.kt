/*
 * Lets the user choose which virtual-service packages to recharge and how, then returns those
 * choices to the calling screen as an activity result. Each row is a RechargeHolder that writes
 * every choice straight into its PosVSRechargeRuleListModel. A choice is either a group tick plus
 * an activity rule from the package's rechargeList, or a group tick plus a typed common amount. On
 * submit, the activity walks the adapter's data, stops at the first ticked package that has no
 * rule, and otherwise returns the ticked models. Because rows are recycled, setData collapses each
 * row, and the stored model fields restore the choice when the row is expanded again.
 */
package com.quarinex.pos.activity.voms

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.adapter.adapters.AbsAdapter
import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.pos.R
import com.quarinex.pos.model.PosVSRechargeRuleListModel
import com.quarinex.pos.model.PosVSRechargeRuleMode
import com.quarinex.pos.presenter.PosVSRechargeSelectPresenter
import com.quarinex.pos.presenter.PosVSRechargeSelectView

import payment.RechargeType

import util.DateUtil
import money.MoneyFormatter

import java.math.BigDecimal
import java.math.RoundingMode

import router.Route

@Route(path = "posvirtualservicerechargeselect")
class PosVSRechargeSelectActivity :
    BaseRecyclerRefreshActivity<PosVSRechargeSelectView, PosVSRechargeSelectPresenter, PosVSRechargeRuleListModel>(),
    PosVSRechargeSelectView {

    /**
     * Comes from the "uid" intent extra in onCreate. It stays null when the extra is absent, and
     * the presenter then receives an empty string.
     */
    private var uid: String? = null

    override fun createPresenter(): PosVSRechargeSelectPresenter {
        return PosVSRechargeSelectPresenter(uid ?: "")
    }

    override fun createRecyclerAdapter(): RecyclerView.Adapter<*> {
        // Every row comes from onCreateViewHolder as a RechargeHolder, so the cast in
        // onBindViewHolder always holds.
        return object : AbsAdapter<PosVSRechargeRuleListModel>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pos_vs_recharge_select_item, parent, false)
                return RechargeHolder(
                    itemView
                )
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val rechargeHolder = holder as RechargeHolder
                // Rebinding swaps the holder's model, so a recycled row edits whichever item it is
                // showing now.
                rechargeHolder.setData(getItem(position))
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pos_vs_recharge_select_activity
    }

    /**
     * Called by the presenter; it closes the screen without setting a result here.
     */
    override fun showRechargeSelect() {
        finishActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so uid is already set if the base setup builds the
        // presenter.
        uid = intent.getStringExtra("uid")
        super.onCreate(savedInstanceState)
        TitleBarUtil.setupTitleBar(titleBarLayout, this, "选择充值服务", null, true)
        StatusBarUtil.setStatusBarBackground(this, titleBarLayout, R.drawable.bzui_titlebar_background, 255, true)

        findViewById<TextView>(R.id.submit).setOnClickListener { view ->
            onSubmitClick(view)
        }
    }

    private fun onSubmitClick(view: View) {
        val selectRechargeList = ArrayList<PosVSRechargeRuleListModel>()
        val adapter = recyclerAdapter as AbsAdapter<PosVSRechargeRuleListModel>
        // forEach is inline, so the return in the else branch leaves onSubmitClick itself. The
        // first ticked package without a rule shows its toast, and no result is set.
        adapter.dataList?.forEach { item ->
            if (item.isGroupSelect) {
                val rechargeType = item.selectRechargeRule
                when {
                    // The activity and common rules are both accepted. Any other value, such as
                    // RECHARGE_NONE, counts as not chosen.
                    rechargeType == RechargeType.RECHARGE_ACTIVITY -> {
                        selectRechargeList.add(
                            item
                        )
                    }
                    rechargeType == RechargeType.RECHARGE_COMMON -> {
                        selectRechargeList.add(
                            item
                        )
                    }
                    else -> {
                        showToast("请选择${item.pkgName}的充值方式")
                        return
                    }
                }
            }
        }
        // A result is set only when at least one package is ticked and every ticked one has a
        // rule. Unticked packages are ignored even if they hold a rule.
        if (selectRechargeList.isNotEmpty()) {
            val intent = Intent()
            // An ArrayList goes through the Serializable putExtra overload, so the models
            // themselves are serialized into the result.
            intent.putExtra("select_recharge_list", selectRechargeList)
            setResult(RESULT_OK, intent)
            finishActivity()
        } else {
            showToast("请选择充值服务")
        }

    }

    class RechargeHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val ivGroupSelect: ImageView = view.findViewById(R.id.iv_group_select)
        private val tvGroupTitle: TextView = view.findViewById(R.id.tv_group_title)
        private val tvBalance: TextView = view.findViewById(R.id.tv_balance)
        private val tvValidity: TextView = view.findViewById(R.id.tv_validity)
        private val tvDetail: TextView = view.findViewById(R.id.tv_detail)
        private val rechargeGroup: Group = view.findViewById(R.id.recharge_group)
        private val llRecharge: LinearLayout = view.findViewById(R.id.ll_recharge)

        private val tvCardType: TextView = view.findViewById(R.id.tv_card_type)
        private val tvRechargeActivity: TextView = view.findViewById(R.id.tv_recharge_activity)
        private val tvRechargeCommon: TextView = view.findViewById(R.id.tv_recharge_common)
        private val clCommonRecharge: View = view.findViewById(R.id.cl_common_recharge)
        private val tvRechargeActivityNone: TextView = view.findViewById(R.id.tv_recharge_activity_none)
        private val edtRechargeMoney: EditText = view.findViewById(R.id.edt_recharge_money)
        private val tvRechargeBalance: TextView = view.findViewById(R.id.tv_recharge_balance)

        private val inflater = LayoutInflater.from(view.context)
        /**
         * Set by setData. Until the first bind it is null, and the handlers then only change
         * views.
         */
        private var model: PosVSRechargeRuleListModel? = null

        init {
            ivGroupSelect.setOnClickListener {
                onGroupSelectClick(it)
            }
            tvDetail.setOnClickListener {
                onDetailClick(it)
            }
            tvRechargeActivity.setOnClickListener {
                onActivityClick(it)
            }
            tvRechargeCommon.setOnClickListener {
                onCommonClick(it)
            }
            edtRechargeMoney.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This also fires when showRechargeType calls setText, not only when the user
                    // types. Empty text or a lone "." counts as no amount: the balance shows the
                    // package's own price and the choice is cleared.
                    val balanceAmount = edtRechargeMoney.text.toString()
                    if (TextUtils.isEmpty(balanceAmount) || balanceAmount == ".") {
                        tvRechargeBalance.text = MoneyFormatter.formatPrice(model?.rechargePrice)
                        setRechargeSelection(RechargeType.RECHARGE_NONE, "", "", "", "")
                        return
                    }
                    updateBalance(balanceAmount)
                    // Any other text stores a common recharge, using the fen value that getUnitFen
                    // derives from the typed amount.
                    setRechargeSelection(RechargeType.RECHARGE_COMMON, MoneyFormatter.getUnitFen(balanceAmount).toString(), "", "", "")
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
        }

        /**
         * In each activity row, this assumes the first ImageView is the row's selector. Only the
         * target flips; every other row is deselected. Clicking the selected row again therefore
         * clears all rows.
         */
        private fun updateItemSelection(targetSelectView: View) {
            (0 until llRecharge.childCount).forEach {
                val itemView = llRecharge.getChildAt(it) as ViewGroup
                for (i in 0 until itemView.childCount) {
                    val selectView = itemView.getChildAt(i)
                    if (selectView is ImageView) {
                        selectView.isSelected = selectView == targetSelectView && !targetSelectView.isSelected
                        break
                    }
                }
            }
        }

        /**
         * All five fields are written together, so switching rules never leaves values from the
         * previous rule behind.
         */
        private fun setRechargeSelection(selectRechargeRule: Int, userRechargePrice: String, userGiftPrice: String, servicePkgMasId: String, rechargeRuleId: String) {
            model?.run {
                this.selectRechargeRule = selectRechargeRule
                this.userRechargePrice = userRechargePrice
                // what is paid: the chosen amount, until the recharge screen discounts it
                this.money = userRechargePrice
                this.userGiftPrice = userGiftPrice
                this.servicePkgMasId = servicePkgMasId
                this.rechargeRuleId = rechargeRuleId
            }
        }

        private fun showRechargeType(typeId: Int) {
            when {
                typeId == R.id.tv_recharge_common -> {
                    clCommonRecharge.visibility = View.VISIBLE
                    tvRechargeActivityNone.visibility = View.GONE
                    llRecharge.visibility = View.GONE
                    //上次被选中
                    val hasSelected = model?.selectRechargeRule ?: 0 == 2
                    if (hasSelected) {
                        val userRechargePrice = MoneyFormatter.formatPrice(model?.userRechargePrice)
                        edtRechargeMoney.setText(userRechargePrice)
                        updateBalance(userRechargePrice)
                    } else {
                        // Clearing the text fires the watcher, which resets the choice to none.
                        // updateBalance("0") then shows only the package's own amount.
                        edtRechargeMoney.setText("")
                        updateBalance("0")
                    }
                }
                typeId == R.id.tv_recharge_activity -> {
                    clCommonRecharge.visibility = View.GONE
                    val hasActivity = model?.rechargeList?.isNotEmpty() ?: false
                    if (hasActivity) {
                        // Old rows are removed before rebuilding, so switching tabs back and forth
                        // never duplicates them. The rows come back unselected, while the model
                        // keeps its stored choice.
                        llRecharge.removeAllViews()
                        tvRechargeActivityNone.visibility = View.GONE
                        clCommonRecharge.visibility = View.GONE
                        llRecharge.visibility = View.VISIBLE
                        addActivityViews(model?.rechargePrice ?: "0")
                    } else {
                        tvRechargeActivityNone.visibility = View.VISIBLE
                        clCommonRecharge.visibility = View.GONE
                        llRecharge.visibility = View.GONE
                    }
                }
            }
        }

        private fun onGroupSelectClick(v: View) {
            ivGroupSelect.isSelected = !ivGroupSelect.isSelected
            // Only this tick decides whether onSubmitClick considers the package.
            model?.isGroupSelect = ivGroupSelect.isSelected
        }

        private fun onDetailClick(v: View) {
            val visibility = rechargeGroup.visibility
            if (visibility == View.GONE) {
                rechargeGroup.visibility = View.VISIBLE
                tvDetail.text = "收起"
                tvDetail.isSelected = true
                //上次被选中
                val hasSelected = model?.selectRechargeRule ?: 0 == 2
                selectRechargeType(!hasSelected)
            } else {
                rechargeGroup.visibility = View.GONE
                tvDetail.text = "展开"
                tvDetail.isSelected = false
            }
        }

        private fun onActivityClick(v: View) {
            // A repeat click on the active tab is ignored. Without this, showRechargeType would
            // run again and rebuild the activity rows, dropping the ones shown selected.
            if (tvRechargeActivity.isSelected) {
                return
            }
            selectRechargeType(true)
        }

        private fun onCommonClick(v: View) {
            if (tvRechargeCommon.isSelected) {
                return
            }
            selectRechargeType(false)
        }

        /**
         * The typed yuan amount is cut to two decimals, turned into fen, and added to
         * rechargePrice, which is read as fen. Example: "12.345" becomes 12.34, then 1234, and
         * with a rechargePrice of "500" the total is 1734 fen. Non-numeric text makes the
         * BigDecimal constructor throw. A rechargePrice with a fractional part makes
         * longValueExact throw.
         */
        private fun updateBalance(balanceAmount: String) {
            //当前输入的金额转换为分
            val multiplyAmount = BigDecimal(balanceAmount)
                .setScale(2, RoundingMode.DOWN)
                .multiply(BigDecimal("100"))
            //套餐本身的余量
            val oldAmount = BigDecimal(model?.rechargePrice ?: "0")
            //需要显示的余额
            val newAmount = multiplyAmount.add(oldAmount)
            tvRechargeBalance.text = MoneyFormatter.formatFenAmount(newAmount.longValueExact())
        }

        private fun addActivityViews(price: String) {
            model?.rechargeList?.forEach {
                // The row is inflated with llRecharge as parent only for layout params, then added
                // explicitly.
                val view = inflater.inflate(R.layout.pos_vs_recharge_select_recharge_activity_list, llRecharge, false)
                val ivGroupSelect = view.findViewById<ImageView>(R.id.iv_group_select_item)
                val tvActivityName = view.findViewById<TextView>(R.id.tv_activity_name_item)
                val tvValidity = view.findViewById<TextView>(R.id.tv_recharge_validity_item)
                val tvRechargeMoney = view.findViewById<TextView>(R.id.tv_money_item_activity)

                llRecharge.addView(view)
                tvActivityName.text = "冲${MoneyFormatter.formatPrice(it.renewPrice)}送${MoneyFormatter.formatPrice(it.givePrice)}"
                //有效期：到期时间加上赠送的天数
                val realEndUseTime = model?.realEndUseTime ?: 0L
                // A realEndUseTime of 0 shows the package as permanent. Otherwise the end time, in
                // seconds, becomes milliseconds and giveTime days are added. Example: giveTime
                // "30" adds 30 × 86,400,000 = 2,592,000,000 ms.
                val time = if (realEndUseTime == 0L) {
                    "永久有效"
                } else {
                    val giveTime = BigDecimal(it.giveTime ?: "0")
                        .multiply(BigDecimal("86400000"))
                        .toLong()
                    val endUseTime = model?.realEndUseTime ?: 0L
                    DateUtil.formatDate(giveTime + endUseTime * 1000)
                }
                tvValidity.text = time

                // The shown total is renewPrice + givePrice + the package's rechargePrice, all
                // read as fen. Example: 10000 + 2000 + 500 = 12500. A null renewPrice or givePrice
                // here makes the BigDecimal constructor throw.
                val oldAmount = BigDecimal(it.renewPrice)
                    .add(BigDecimal(it.givePrice))
                val addAmount = BigDecimal(model?.rechargePrice ?: "0")
                //需要显示的余额
                val tvRechargeMoneyNew = oldAmount.add(addAmount)
                tvRechargeMoney.text = MoneyFormatter.formatFenAmount(tvRechargeMoneyNew.longValueExact())

                // Each listener captures its own rule, so a click stores that row's rule.
                ivGroupSelect.setOnClickListener { v ->
                    onRechargeItemClick(it, v)
                }
            }
        }

        private fun onRechargeItemClick(it: PosVSRechargeRuleMode, v: View) {
            // The selection is toggled first, so v.isSelected already shows the new state when
            // choosing between storing the rule and clearing it.
            updateItemSelection(v)

            if (v.isSelected) {
                setRechargeSelection(RechargeType.RECHARGE_ACTIVITY, it.renewPrice
                        ?: "", it.givePrice ?: "", it.servicePkgMasId ?: "", it.id
                        ?: "")
            } else {
                setRechargeSelection(RechargeType.RECHARGE_NONE, "", "", "", "")
            }
        }

        /**
         * Only one of the two tabs is ever marked selected. The onActivityClick and onCommonClick
         * guards rely on that flag.
         */
        private fun selectRechargeType(isActivity: Boolean) {
            tvRechargeCommon.isSelected = !isActivity
            tvRechargeActivity.isSelected = isActivity
            showRechargeType(if (isActivity) R.id.tv_recharge_activity else R.id.tv_recharge_common)
        }

        /**
         * Each bind resets the row to collapsed with no activity rows. Only the group tick comes
         * from the model directly; the rule and amount return when the row is expanded.
         */
        fun setData(model: PosVSRechargeRuleListModel) {
            this.model = model
            tvGroupTitle.text = model.pkgName

            tvBalance.text = MoneyFormatter.formatPrice(model.rechargePrice)

            // realEndUseTime is in seconds, and 0 or null means permanent.
            val endTime = model.realEndUseTime ?: 0L
            val text = if (endTime == 0L) {
                "有效期：永久有效"
            } else {
                "有效期：${DateUtil.formatDate(endTime * 1000)}"
            }
            tvValidity.text = text
            tvCardType.text = model.goodsType
            rechargeGroup.visibility = View.GONE
            tvDetail.text = "展开"
            tvDetail.isSelected = false
            ivGroupSelect.isSelected = model.isGroupSelect
            llRecharge.removeAllViews()
        }

    }
}
