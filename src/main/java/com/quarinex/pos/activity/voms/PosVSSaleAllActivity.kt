/*
 * Hosts a PosVSSaleAllFragment under the tag "all_select_vs_goods", which holds the chosen
 * packages, and wraps it with a summary bar and a collapsible panel that lists the current
 * choices. A change made in the panel goes through selectListener to the fragment first, and then
 * the panel is rebuilt from the fragment's selectedPackageList. updateSummary works out the count
 * and total from whatever set it is given. Pressing confirm returns that set as "select_beans"
 * with RESULT_OK. Views are looked up through findViewCached, so each id is resolved by
 * findViewById once and then reused.
 */
package com.quarinex.pos.activity.voms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.base.BSBaseView
import com.quarinex.component.util.DensityUtil
import com.quarinex.pos.R
import com.quarinex.pos.fragment.PosVSSaleAllFragment
import com.quarinex.pos.model.VirtualServiceSalableListModel
import money.MoneyFormatter
import router.Route
import java.math.BigDecimal

/**
 * 虚拟服务套餐全部销售页，选中的套餐通过 select_beans 返回
 **/

@Route(path = "posallvirtualservicesale")
class PosVSSaleAllActivity : BSBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>>() {

    /**
     * Comes from the "is_member" extra and is used both for pricing in updateSummary and for the
     * panel adapter's display flag.
     */
    private var member = false

    /**
     * Filled on demand by findViewCached and keeps a reference to every view it has returned until
     * clearViewCache runs.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Runs for row events in the panel. It tells the fragment first so that selectedPackageList is
     * already updated when refreshSelectedGoods copies it. If the fragment cannot be found, the
     * event is silently dropped.
     */
    private val selectListener: (VirtualServiceSalableListModel) -> Unit =
        { selected ->
            val fragment = supportFragmentManager.findFragmentByTag("all_select_vs_goods")
            if (fragment is PosVSSaleAllFragment) {
                fragment.selectChange.invoke(selected)
                fragment.refreshItem(selected)
                refreshSelectedGoods()
            }
        }

    /**
     * Replaces the adapter's list with a snapshot of the fragment's set, so later changes to the
     * set do not show until this runs again.
     */
    private fun refreshSelectedGoods() {
        val fragment = supportFragmentManager.findFragmentByTag("all_select_vs_goods")
        if (fragment is PosVSSaleAllFragment) {
            val adapter = findViewCached<RecyclerView>(R.id.rv_all_select).adapter
                    as SelectedAdapter
            adapter.list = fragment.selectedPackageList.toList()
            adapter.notifyDataSetChanged()

            // 最多展开4个条目，其余滚动显示
            val maxItem = (adapter.list?.size ?: 0).coerceAtMost(4)
            // Height is a 47dp header plus 101dp per row, with at most 4 rows. For example, 2
            // items give 47+202=249dp and 7 items give 47+404=451dp, with the extra rows reached
            // by scrolling.
            findViewCached<ConstraintLayout>(R.id.selected_goods).layoutParams.height =
                DensityUtil.dp2px(this@PosVSSaleAllActivity, 47f) + DensityUtil.dp2px(
                    this@PosVSSaleAllActivity,
                    101f
                ) * maxItem

            // Closes the panel and resets the toggle when the last item is removed, so an empty
            // open panel is never left showing.
            if (adapter.list.isNullOrEmpty()) {
                findViewCached<Group>(R.id.group_select_goods).visibility = View.GONE
                findViewCached<TextView>(R.id.tv_package_detail).isSelected = false
            }
        }
    }

    private fun clearAllSelection() {
        val fragment = supportFragmentManager.findFragmentByTag("all_select_vs_goods")
        if (fragment is PosVSSaleAllFragment) {
            // The fragment clears its own set, and then the panel is rebuilt from that now-empty
            // set, which also closes it.
            fragment.clearSelection()
            refreshSelectedGoods()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pos_virtual_service_all_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before initView, which builds the selected panel's adapter with it.
        member = intent?.extras?.getBoolean("is_member") ?: false
        initView()
        // The commit only schedules the add, so until it runs the tag lookups return null and the
        // handlers do nothing. All extras are passed on to the fragment.
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fl_fragment,
                PosVSSaleAllFragment.newInstance(intent?.extras ?: Bundle()),
                "all_select_vs_goods"
            )
            .commit()

    }

    private fun initView() {
        // Flips the toggle's selected state, shows the panel group only while it is selected, and
        // refreshes the panel's contents only when opening it.
        findViewCached<TextView>(R.id.tv_package_detail).setOnClickListener {
            findViewCached<TextView>(R.id.tv_package_detail).isSelected =
                !findViewCached<TextView>(R.id.tv_package_detail).isSelected

            findViewCached<Group>(R.id.group_select_goods).visibility =
                if (findViewCached<TextView>(R.id.tv_package_detail).isSelected) View.VISIBLE else View.GONE

            if (findViewCached<TextView>(R.id.tv_package_detail).isSelected) {
                refreshSelectedGoods()
            }
        }
        // Tapping the dimmed backdrop closes the panel without changing the selection.
        findViewCached<View>(R.id.selected_goods_bg).setOnClickListener {
            findViewCached<TextView>(R.id.tv_package_detail).isSelected = false
            findViewCached<Group>(R.id.group_select_goods).visibility = View.GONE
        }

        findViewCached<TextView>(R.id.tv_clear_all).setOnClickListener {
            clearAllSelection()
        }

        // Copies the fragment's set into an ArrayList and puts it under "select_beans". This needs
        // the model to be Parcelable for the extra.
        findViewCached<TextView>(R.id.tv_sure).setOnClickListener {
            val fragment = supportFragmentManager.findFragmentByTag("all_select_vs_goods")
            if (fragment is PosVSSaleAllFragment) {
                val selectedPackages = mutableListOf<VirtualServiceSalableListModel>()
                fragment.selectedPackageList.forEach {
                    selectedPackages.add(it)
                }


                val intent = Intent()

                intent.putParcelableArrayListExtra("select_beans", ArrayList(selectedPackages))
                setResult(Activity.RESULT_OK, intent)
                finishActivity()
            }
        }

        // The member value is captured here once, so the adapter keeps the value read in onCreate.
        findViewCached<RecyclerView>(R.id.rv_all_select).adapter =
            SelectedAdapter(member, selectListener)
    }

    override fun createPresenter(): BSBasePresenterImpl<BSBaseView> =
        BSBasePresenterImpl()

    /**
     * Totals buyCount and buyCount × final price. For example, {2 × 10.5, 1 × 3} gives a count of
     * 3 and a total of 24.0, and an empty set gives a count of 0 and a total of 0.
     */
    fun updateSummary(selectedPackageList: Set<VirtualServiceSalableListModel>) {
        var count = 0
        var tempBigDecimal = BigDecimal("0")
        selectedPackageList.forEach { selected ->
            count += selected.buyCount
            val finalPrice = selected.getFinalPrice(member)
            tempBigDecimal = BigDecimal(selected.buyCount).multiply(BigDecimal(finalPrice)).add(tempBigDecimal)
        }
        // An empty set disables confirm, hides the price group and shows the "no package" text
        // instead.
        findViewCached<TextView>(R.id.tv_sure).isEnabled = selectedPackageList.isNotEmpty()
        findViewCached<Group>(R.id.group_package).visibility =
            if (selectedPackageList.isEmpty()) View.GONE else View.VISIBLE

        findViewCached<TextView>(R.id.tv_no_select_package).visibility =
            if (selectedPackageList.isEmpty()) View.VISIBLE else View.GONE


        findViewCached<TextView>(R.id.tv_set_meal_count).text =
            "共:${count}个套餐"
        findViewCached<TextView>(R.id.tv_price_total).text =
            MoneyFormatter.formatPrice(tempBigDecimal.toString())
    }

    /**
     * Reuses the fragment's Holder and item layout, so panel rows bind and report clicks through
     * the same listener type.
     */
    class SelectedAdapter(
        var isMember: Boolean,
        var listener: (VirtualServiceSalableListModel) -> Unit
    ) :
        RecyclerView.Adapter<PosVSSaleAllFragment.Holder>() {
        var list: List<VirtualServiceSalableListModel>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosVSSaleAllFragment.Holder {
            return PosVSSaleAllFragment.Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.pos_virtual_service_all_item, parent, false), listener
            )
        }


        override fun onBindViewHolder(holder: PosVSSaleAllFragment.Holder, position: Int) {
            val bean = list?.get(position) ?: VirtualServiceSalableListModel()

            // The flag is true if the buyer is a member or if the package's pkgType is "1".
            holder.bind(bean, isMember || bean.pkgType == "1")
        }

        override fun getItemCount(): Int {
            return list?.size ?: 0
        }
    }


    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(viewId: Int): T {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view as T
    }


    /**
     * After this, each id is resolved again through findViewById on its next lookup.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
