/*
 * Shows virtual service packages for sale, split into tabs by package type, and lets the user set
 * a buy count on each one. The presenter hands over all groups through showSaleGroups; tab clicks
 * and searches then pass one group's list back to the presenter through deliverRefreshResult. Each
 * + or − tap on a row changes the model's buyCount and calls selectChange. That call keeps
 * selectedPackageList, the per-tab count badges and the host activity's summary in step.
 * clearSelection resets all three together.
 */
package com.quarinex.pos.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.adapter.adapters.AbsAdapter
import com.quarinex.common.base.refresh.BaseRecyclerRefreshFragment
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.pos.R
import com.quarinex.pos.activity.voms.PosVSSaleAllActivity
import com.quarinex.pos.model.VirtualServiceSalableListModel
import com.quarinex.pos.presenter.PosVSAllSalePresenter
import com.quarinex.pos.presenter.PosVSAllSaleView
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.Router

import pos.PosUrls
import kotlinx.android.synthetic.main.fragment_vs_sale_all.*
import kotlinx.coroutines.launch
import pricing.PriceFormatter

class PosVSSaleAllFragment :
  BaseRecyclerRefreshFragment<PosVSAllSaleView, PosVSAllSalePresenter, VirtualServiceSalableListModel>(),
  PosVSAllSaleView {

  /**
   * Groups keyed by pkgType; stays null until showSaleGroups runs.
   */
  private var packagesByType: Map<String, List<VirtualServiceSalableListModel>>? = null
  /**
   * Set by search() and cleared when the search text is emptied; onTabClick reads
   * searchResultsByType only while this is true and the text is non-empty.
   */
  private var searching: Boolean = false
  private var isMember: Boolean = false
  private val searchResultsByType = LinkedHashMap<String, List<VirtualServiceSalableListModel>>()
  /**
   * Holds models whose buyCount is above zero; selectChange maintains it and the tab badges sum it
   * per type.
   */
  var selectedPackageList = mutableSetOf<VirtualServiceSalableListModel>()

  private val tabClickListener = View.OnClickListener {
    onTabClick(it)
  }

  companion object {
    /**
     * The bundle is read in onCreate for the "is_member" flag.
     */
    fun newInstance(bundle: Bundle): PosVSSaleAllFragment {
      val fragment = PosVSSaleAllFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

  // Enter key (keyCode 66) on the search field starts a search
  private fun onSearchKey(view: TextView?, i: Int, event: KeyEvent?): Boolean {
    // Returns true only for this case so the event is consumed; any other action returns false and
    // is left to the default handling.
    if (i == KeyEvent.KEYCODE_UNKNOWN && event?.keyCode == 66) {
      search()
      return true
    }
    return false
  }

  private fun onTabClick(view: View?) {
    // Ids outside the five tabs map to "", so such clicks do nothing.
    val pkgType = getPkgTypeByViewId(view?.id ?: 0)
    if (TextUtils.isEmpty(pkgType)) {
      return
    }
    val key = search_edit.text.toString()
    // For example, with "abc" typed and searching true, tapping tv_type_1 shows
    // searchResultsByType["1"]; with the field empty it shows packagesByType["1"].
    val data = if (!TextUtils.isEmpty(key) && searching) {
      searchResultsByType[pkgType]
    } else {
      packagesByType?.get(pkgType)
    }
    loadPackages(view, data)
  }

  private fun search() {
    val key = search_edit.text.toString()
    if (TextUtils.isEmpty(key)) {
      showToast("请输入套餐编码/名称")
      return
    }
    // Only a loaded but empty map stops here; a null map, before groups arrive, passes through.
    if (packagesByType?.isEmpty() == true) {
      showToast("没有可用套餐")
      return
    }
    // Set before the request so later tab taps read search results.
    searching = true
    showLoadingProgress()
    requestSearch(key)
  }

  private fun loadPackages(view: View?, data: List<VirtualServiceSalableListModel>?) {
    // Highlights the tab first, then gives the list to the presenter the same way showSaleGroups
    // does.
    selectTab(view)
    presenter?.deliverRefreshResult(data)
  }

  private fun selectTab(view: View?) {
    for (i in 0 until ll_tab.childCount) {
      val child = ll_tab.getChildAt(i)
      if (child is TextView) {
        // Only TextView children are tabs; CardView badge children are skipped here.
        child.isSelected = view == child
        child.typeface = if (view == child) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
      }
    }
  }

  private fun updateTabCounts(item: VirtualServiceSalableListModel) {
    // The badge shows the summed quantity, not the number of items: two type "1" items with counts
    // 2 and 3 show 5. Types other than the five listed update nothing.
    val itemsWithSamePkgType = selectedPackageList.filter { it.pkgType == item.pkgType }
    val count = itemsWithSamePkgType.sumBy { it.buyCount }

    when (item.pkgType) {
      "0" -> {
        cv_type_0_count.isVisible = count > 0
        tv_type_0_count.text = count.toString()
      }
      "1" -> {
        cv_type_1_count.isVisible = count > 0
        tv_type_1_count.text = count.toString()
      }
      "2" -> {
        cv_type_2_count.isVisible = count > 0
        tv_type_2_count.text = count.toString()
      }
      "4" -> {
        cv_type_4_count.isVisible = count > 0
        tv_type_4_count.text = count.toString()
      }
      "9" -> {
        cv_type_9_count.isVisible = count > 0
        tv_type_9_count.text = count.toString()
      }
    }
  }

  /**
   * Holder calls this after each + or −. An item at zero or below leaves the set, and re-adding an
   * equal item keeps one entry. The host is assumed to be PosVSSaleAllActivity.
   */
  val selectChange: (VirtualServiceSalableListModel) -> Unit = {
    if (it.buyCount <= 0) {
      selectedPackageList.remove(it)
    } else {
      selectedPackageList.add(it)
    }
    updateTabCounts(it)
    (activity as PosVSSaleAllActivity).updateSummary(selectedPackageList)
  }

  private fun requestSearch(key: String) {
    lifecycleScope.launch { }
  }

  /**
   * Shows type "0" first, matching the tab that initTabs preselects.
   */
  override fun showSaleGroups(groups: Map<String, List<VirtualServiceSalableListModel>>?) {
    packagesByType = groups
    presenter?.deliverRefreshResult(packagesByType?.get("0"))
  }

  /**
   * The adapter copies isMember when it is built; onCreate sets the flag from the arguments.
   */
  override fun createRecyclerAdapter(): androidx.recyclerview.widget.RecyclerView.Adapter<*> = AllAdapter(isMember, selectChange)

  override fun createPresenter(): PosVSAllSalePresenter = PosVSAllSalePresenter(isMember)

  override fun getLayoutId(): Int = R.layout.fragment_vs_sale_all

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    StatusBarUtil.setStatusBar(activity, tbl_title, R.drawable.bzui_titlebar_background, 255, true)
    TitleBarUtil.setupTitleBar(tbl_title, activity, "全部套餐", null, true)
    // The list comes only from showSaleGroups and searches, so pull-to-refresh and paging are off.
    setEnableRefresh(false)
    setEnableLoadMore(false)
    initTabs()
    bindSearchListeners()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Rebinds every row equal to the model so it shows the model's current buyCount.
   */
  fun refreshItem(commodity: VirtualServiceSalableListModel) {
    (recyclerAdapter as AllAdapter).dataList.forEachIndexed { index, commodityModel ->
      if (commodityModel == commodity) {
        recyclerAdapter.notifyItemChanged(index)
      }
    }
  }

  /**
   * Counts are zeroed before the set is cleared, since afterwards the set no longer reaches those
   * models. Rebound rows then show 0, the summary gets an empty set, and each badge card is hidden
   * with its text reset.
   */
  fun clearSelection() {
    selectedPackageList.forEach { it.buyCount = 0 }
    selectedPackageList.clear()
    recyclerAdapter.notifyDataSetChanged()
    (activity as PosVSSaleAllActivity).updateSummary(selectedPackageList)
    for (index in 0 until ll_tab.childCount) {
      val childAt = ll_tab.getChildAt(index)
      if (childAt is CardView) {
        childAt.visibility = View.GONE
        (childAt.getChildAt(0) as? TextView)?.text = "0"
      }
    }
  }

  /**
   * Returns a copy, so later selection changes don't alter the caller's list.
   */
  fun getSelectedPackages(): List<VirtualServiceSalableListModel> = ArrayList(selectedPackageList)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Defaults to non-member when there are no arguments or no such key.
    isMember = arguments?.getBoolean("is_member") ?: false
  }

  private fun initTabs() {
    tv_type_0.isSelected = true
    tv_type_0.typeface = Typeface.DEFAULT_BOLD
    tv_type_0.setOnClickListener(tabClickListener)
    tv_type_1.setOnClickListener(tabClickListener)
    tv_type_2.setOnClickListener(tabClickListener)
    tv_type_4.setOnClickListener(tabClickListener)
    tv_type_9.setOnClickListener(tabClickListener)
  }

  private fun bindSearchListeners() {
    search.setOnClickListener(this::onSearchClick)
    search_edit.setOnEditorActionListener(this::onSearchKey)
    search_edit.addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        // Clearing the search text goes back to the first tab's full list
        override fun afterTextChanged(p0: Editable?) {
          // Returns to the map's first key in whatever order the presenter supplied; nothing
          // happens if that key has no tab.
          if (search_edit.text.toString().isEmpty() && packagesByType?.isNotEmpty() == true) {
            searching = false
            val firstType = packagesByType?.keys?.first()
            val tabView = getTabViewByType(firstType ?: return) ?: return
            loadPackages(tabView, packagesByType?.get(firstType))
          }
        }
      }
    )
  }

  private fun onSearchClick(view: View?) {
    search()
  }

  /**
   * Reverse of getPkgTypeByViewId; any other type gives null.
   */
  private fun getTabViewByType(type: String): View? = when (type) {
    "0" -> tv_type_0
    "1" -> tv_type_1
    "2" -> tv_type_2
    "4" -> tv_type_4
    "9" -> tv_type_9
    else -> null
  }

  private fun getPkgTypeByViewId(i: Int): String = when (i) {
    R.id.tv_type_0 -> "0"
    R.id.tv_type_1 -> "1"
    R.id.tv_type_2 -> "2"
    R.id.tv_type_4 -> "4"
    R.id.tv_type_9 -> "9"
    else -> ""
  }

  /**
   * Passes selectChange into every Holder it creates, along with the member flag used for pricing.
   */
  class AllAdapter(
    var isMember: Boolean,
    var selectChange: (VirtualServiceSalableListModel) -> Unit
  ) : AbsAdapter<VirtualServiceSalableListModel>() {

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
      return Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.pos_virtual_service_all_item, parent, false),
        selectChange
      )
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, p1: Int) {
      (vh as Holder).bind(getItem(p1), isMember)
    }
  }

  class Holder(itemView: View, var listener: (VirtualServiceSalableListModel) -> Unit) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val priceView: TextView = itemView.findViewById(R.id.tv_price)
    private val subtractButton: ImageButton = itemView.findViewById(R.id.iv_subtract)
    private val addButton: ImageButton = itemView.findViewById(R.id.iv_add)
    private val countView: TextView = itemView.findViewById(R.id.tv_count)
    private val coverView: View = itemView.findViewById(R.id.cover)

    /**
     * Click listeners are set again on each bind, so each one acts on the model currently shown in
     * this recycled row.
     */
    fun bind(commodity: VirtualServiceSalableListModel, member: Boolean) {
      titleView.text = commodity.stkName
      val price = commodity.getFinalPrice(member)
      priceView.text = PriceFormatter.formatPrice(price)
      countView.text = commodity.buyCount.toString()
      subtractButton.isVisible = commodity.buyCount > 0
      countView.isVisible = commodity.buyCount > 0
      subtractButton.setOnClickListener {
        // The − button only shows when the count is above zero, so a tap at 1 brings it to 0,
        // hides the controls and lets selectChange remove the item.
        commodity.buyCount -= 1
        countView.text = commodity.buyCount.toString()
        subtractButton.isVisible = commodity.buyCount > 0
        countView.isVisible = commodity.buyCount > 0
        listener(commodity)
      }
      addButton.setOnClickListener {
        // From 0, one tap gives 1, shows both controls, and selectChange adds the item to the set.
        commodity.buyCount += 1
        countView.text = commodity.buyCount.toString()
        subtractButton.isVisible = true
        countView.isVisible = true
        listener(commodity)
      }
      coverView.setOnClickListener {
        // Fills packageDetailsUrl with stkId, stkCode, the POS dept code and "1" or "0" for
        // member. Navigation gets null if the context is not a KidBaseActivity.
        Router.getInstance().build(String.format(PosUrls.packageDetailsUrl, commodity.stkId, commodity.stkCode, PosPrintHelper.getPosSettingModel().deptCode, if (member) "1" else "0"))
          .navigation(itemView.context as? KidBaseActivity)
      }
    }

  }
}
