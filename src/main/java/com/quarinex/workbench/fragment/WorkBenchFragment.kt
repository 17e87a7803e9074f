/*
 * Runs the workbench screen: a pull-to-refresh list of cards below a background header that shows
 * a phrase, the day and the month. WorkBenchPresenter reports results through the WorkBenchView
 * callbacks, and each one either rebuilds the whole card set (updateCards) or swaps in a single
 * card through adapter.updateModel. The target-board card is kept in the activity-scoped
 * WorkBenchViewModel, so a later full rebuild can include it again. MainViewModel carries
 * store-name changes in and refresh requests out. Scroll position moves the header cover, fades
 * between header and title bar, switches the status bar mode, and attaches the task fragment when
 * the list comes to rest on its last card.
 */
package com.quarinex.workbench.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralezo.behaviortrack.BehaviorTrackManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quarinex.cms4.Events.ChangeTargetTypeEvent
import com.quarinex.cms4.model.Cms4Model52001
import com.quarinex.common.base.BSBaseFragment
import com.quarinex.common.function.LoginManager
import com.quarinex.common.main.MainViewModel
import com.quarinex.common.model.BaseContentEntity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.eventbus.LoginEvent
import com.quarinex.component.util.AppUtils
import com.quarinex.component.util.DensityUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.router.Router
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.WorkBenchAdapter
import com.quarinex.workbench.model.Content
import com.quarinex.workbench.model.TargetBoardResponseModel
import com.quarinex.workbench.model.WorkBenchModel
import com.quarinex.workbench.model.WorkBenchTabCountModel
import com.quarinex.workbench.model.WorkBenchCardModel
import com.quarinex.workbench.mvp.WorkBenchPresenter
import com.quarinex.workbench.mvp.WorkBenchView
import com.quarinex.workbench.viewholder.WorkBenchTaskViewHolder
import com.quarinex.workbench.viewmodel.WorkBenchViewModel

import java.util.Calendar
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.workbench_fragment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import router.Route

import app.workbench.model.BannerModel
import app.workbench.model.ContentListModel
import app.workbench.model.ContentModel
import app.workbench.model.FloorModel
import app.workbench.model.NoticeModel
import app.workbench.model.RefreshModel
import app.workbench.model.StoreNameModel

import app.api.ApiUrls
import common.Constants
import util.DateFormatUtils

/**
 * Reached through the router path "workbench"; appTabCodes comes from the fragment arguments, not
 * from a constructor.
 */
@Route(path = "workbench")
class WorkBenchFragment : BSBaseFragment<WorkBenchView, WorkBenchPresenter>(),
    WorkBenchView {

    /**
     * Assigned in initRecyclerView during onViewCreated; any touch before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: WorkBenchAdapter

    /**
     * Both view models come from the activity's ViewModelProvider, so other fragments of the same
     * activity see the same instances.
     */
    private lateinit var viewModel: WorkBenchViewModel
    private lateinit var mainViewModel: MainViewModel

    /**
     * True while the summed vertical scroll since the listener was attached is under 100 px.
     */
    private var scrolledTop: Boolean = false

    /**
     * Set to Constants.STORE_DAILY_SUIT in onCreate and replaced only when a loaded background
     * entry carries a non-null link.
     */
    private var soulWordLink: String = ""

    /**
     * Read in onCreate before super.onCreate runs; createPresenter and the adapter both receive
     * this value.
     */
    var appTabCodes: String? = null

    var belongStoreName: String? = null

    /**
     * Recomputed on every onWorkBenchLoaded. Only the exact string "false" turns it off; null or
     * any other value keeps it on.
     */
    private var storeOnline: Boolean = true

    /**
     * Taken from the Boolean in onToolsLoaded; while false, becoming visible skips
     * BehaviorTrackManager.refreshCount.
     */
    private var trackEnabled = false

    override fun createPresenter(): WorkBenchPresenter {
        return WorkBenchPresenter(appTabCodes)
    }

    /**
     * Stops the refresh indicator and hides the loading view, then fills the header and rebuilds
     * all cards. A null model still rebuilds the cards, with default and empty content.
     */
    override fun onWorkBenchLoaded(model: WorkBenchModel?) {
        refresh_card_layout.finishRefresh(500)
        loading.visibility = View.GONE

        updateSoulWord(model)
        updateCards(model)
    }

    private fun updateSoulWord(model: WorkBenchModel?) {
        // Uses only the first bgimage entry; getOrNull(0) yields null for an empty list, so the
        // text falls back to default_soul_word_title and soulWordLink keeps its earlier value.
        var bgImageUrl: Content? = null
        model?.bgimage?.let {
            bgImageUrl = it.getOrNull(0)
        }
        tv_words.text = bgImageUrl?.text ?: getString(R.string.default_soul_word_title)
        soulWordLink = bgImageUrl?.link ?: soulWordLink

        // requireActivity would throw once the fragment is detached, so the image load is skipped
        // in that case.
        if (activity != null) {
            Glide.with(requireActivity()).asBitmap().load(bgImageUrl?.image)
                .into(object : CustomTarget<Bitmap>() {
                    // Clearing the load leaves whatever background the view already has.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // The safe call covers a result that arrives after the header view is
                        // gone.
                        soul_world_view?.background = resources.getDrawable(R.drawable.sould_word_default)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                        soul_world_view?.background = BitmapDrawable(resource)
                    }
                })
        }

    }

    /**
     * The cards are collected in a SparseArray keyed by each model's type. It keeps its keys
     * sorted, so the final order follows the type values, not the order of the append calls. A
     * model whose type matches an earlier key replaces that entry.
     */
    private fun updateCards(model: WorkBenchModel?) {
        val cardModels = SparseArray<WorkBenchCardModel>()
        // The quick-entrance card is always added, even when entrance is null.
        val quickCardModel = ContentModel()
        quickCardModel.content = model?.entrance

        val refreshModel = RefreshModel()
        refreshModel.isRefresh = true

        // Any value other than the string "false", including a null model, marks the store as
        // online.
        if (model?.belongstoreonoff == "false") {
            storeOnline = false
        } else {
            storeOnline = true
        }
        val notice = model?.notice
        // The notice card is added only when the list is non-empty.
        if (!notice.isNullOrEmpty()) {
            val noticeModel = NoticeModel()
            noticeModel.noticeList = notice
            cardModels.append(noticeModel.type, noticeModel)
        }
        var hasBanner = false
        val banner = model?.banner
        if (!banner.isNullOrEmpty()) {
            hasBanner = true
        }
        if (hasBanner) {
            val bannerModel = BannerModel()
            // model is non-null here because hasBanner is set only when model?.banner was
            // non-empty.
            bannerModel.banners = model!!.banner
            cardModels.append(bannerModel.type, bannerModel)
        }

        // Present only after onTargetBoardLoaded or getTargetBoardFail has stored a board. Until
        // then the rebuild has no board card, and those callbacks later insert it through
        // updateModel.
        val tsModel = viewModel.targetBoardLiveData.value
        tsModel?.let {
            cardModels.append(tsModel.type, tsModel)
        }


        cardModels.append(quickCardModel.type, quickCardModel)

        cardModels.append(refreshModel.type, refreshModel)
        if (storeOnline) {
            // The store-name card is added only while storeOnline is true and uses the literal key
            // 8.
            cardModels.append(8, StoreNameModel(belongStoreName))
        }

        // Halts any running fling before the adapter's data set is replaced.
        recycler_view.stopScroll()

        // The second argument is the refresh layout height minus the title bar height; for example
        // 1800 − 200 gives 1600 px.
        adapter.replaceModels(
            cardModels,
            refresh_card_layout.height - cl_title_top.height
        )
    }


    override fun getLayoutId(): Int {
        return R.layout.workbench_fragment
    }

    /**
     * Stores an empty Cms4Model52001 so that both this update and later rebuilds in updateCards
     * still show a board card.
     */
    override fun getTargetBoardFail() {
        viewModel.targetBoardLiveData.value = FloorModel(Cms4Model52001())
        val tsModel = viewModel.targetBoardLiveData.value
        tsModel?.let {
            recycler_view.stopScroll()
            adapter.updateModel(it)
        }
    }

    /**
     * On failure the tools card still appears, holding only the "自定义" entry from
     * createCustomEntry.
     */
    override fun getToolsFail() {
        val empty = ContentListModel()
        empty.content = arrayListOf(createCustomEntry())
        recycler_view.stopScroll()
        adapter.updateModel(empty)
    }

    /**
     * Requests the CMS data, then removes the task detail fragments; that removal also asks for
     * fresh task counts.
     */
    private fun loadWorkBenchCms() {
        mPresenter?.getWorkBenchCms()
        clearDetailFragments()
    }

    /**
     * On failure the indicator and loading view are reset, and the cards shown before are left as
     * they were.
     */
    override fun getWorkBenchCmsFail() {
        refresh_card_layout.finishRefresh(500)
        loading.visibility = View.GONE
    }


    /**
     * The view exists by now, so the synthetic view references used by the title bar setup and the
     * later callbacks resolve. The first CMS load starts here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val titleBar: TitleBarLayout = title_bar
        StatusBarUtil.setTranslucent(
            activity, titleBar,
            R.drawable.bzui_titlebar_background, 0, true
        )
        TitleBarUtil.setTitleBar(titleBar, activity, "工作台", null, false)

        loadWorkBenchCms()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        appTabCodes = arguments?.getString("key_appTabCodes")

        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy. Both @Subscribe handlers run on the main thread.
        EventBusHelper.register(this)
        soulWordLink = Constants.STORE_DAILY_SUIT
        // Runs in onCreate, where requireActivity is already valid. The observers only touch the
        // adapter while isVisible, which cannot be true before onViewCreated has built it.
        initViewModels()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        // Drops the mark-count observer that initViewModels registered with this fragment as
        // owner.
        BehaviorTrackManager.instance.getMarkCountLiveData().removeObservers(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: LoginEvent?) {
        // A login change reloads the whole CMS card set.
        loadWorkBenchCms()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes tools and task counts only when the fragment is visible and the list already
        // holds cards.
        if (isVisible) {
            if ((recycler_view.adapter?.itemCount ?: 0) > 0) {
                mPresenter?.getTools()
                mPresenter.getTaskCount()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler and adapter are set up before the date header is filled.
        initRecyclerView()

        initDateHeader()

    }

    private fun updateUserName(storeName: String?) {
        // With no login info the name is left untouched. Otherwise the priority is storeName, then
        // deptName, then AppUtils.getDefaultName.
        val loginInfoModel = LoginManager.getInstance().lsLoginInfoModel ?: return

        tv_user_name.text =
            if (TextUtils.isEmpty(storeName)) {
                if (TextUtils.isEmpty(loginInfoModel.deptName)) AppUtils.getDefaultName(
                    activity
                ) else loginInfoModel.deptName
            } else {
                storeName
            }
    }


    /**
     * Turns the presenter's target response into a Cms4Model52001 card. It stores the card in the
     * view model and refreshes only that card.
     */
    override fun onTargetBoardLoaded(entity: BaseContentEntity<TargetBoardResponseModel>?) {
        val bean = Cms4Model52001()
        bean.data = Cms4Model52001.DataBean()

        // mPresenter.targetTime supplies the period type that the board is labelled with.
        val targetType = mPresenter.targetTime //获取目标时间
        bean.data.targetType = targetType

        bean.data.url = ApiUrls.TARGET_BOARD_URL

        bean.data.tips =
            "1.销售额：统计时段内线上线下实物商品销售金额，\n" +
                    "2.销售数量：统计时段内线上线下实物商品销售数量，\n" +
                    "3.新增会员数：统计时段内新注册的会员数，\n" +
                    "4.新增会员转化：第一次购买行为发生在统计时段内的会员数，\n" +
                    "5.首单拉新：第一次购买且发货行为发生在统计时段内的会员数，\n" +
                    "6.复购人数：统计时段内，非第一次购买日发生购买行为的会员数，\n" +
                    "7.复购金额：统计时段内，非第一次购买日发生的购买金额。\n" +
                    "8.特殊说明\n" +
                    " （1）线上订单归属问题：\n" +
                    "    门店：默认下单门店，可配置归属下单会员维护人的归属门店，\n" +
                    "    员工：固定归属下单会员的维护人；\n" +
                    " （2）订单统计时间节点：\n" +
                    "    默认支付时间，可配置为核销或者发货时间；"

        // A null anywhere in the chain gives a null list, so the board shows no items.
        val list = entity?.content?.result?.result?.detailList?.map {
            val detailModel = Cms4Model52001.DataBean.ItemBean()
            detailModel.title = it.index_name
            detailModel.target = it.index_target
            detailModel.percent = it.achieve_rate
            detailModel.amount = it.index_achieve
            // Titles containing 元, 金额 or 额 turn red (#F73131) and all others dark (#121212). For
            // example, 销售额 matches on 额, while 销售数量 stays dark.
            if (!TextUtils.isEmpty(detailModel.title) && Pattern.compile("(元|金额|额)")
                    .matcher(detailModel.title).find()
            ) {
                detailModel.textColor = Color.parseColor("#F73131")
            } else {
                detailModel.textColor = Color.parseColor("#121212")
            }
            detailModel
        }
        bean.data.list = list

        // Written before the single-card update so that a later updateCards rebuild reuses this
        // board.
        viewModel.targetBoardLiveData.value = FloorModel(bean)
        val tsModel = viewModel.targetBoardLiveData.value
        tsModel?.let {
            recycler_view.stopScroll()
            adapter.updateModel(it)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChangeTargetTypeEvent) {
        // Asks the presenter to reload the board for the chosen type, which later arrives in
        // onTargetBoardLoaded.
        presenter.loadAchieveInfo(event.targetType)
    }

    private fun initDateHeader() {
        val calendar = Calendar.getInstance()

        // Calendar.MONTH is zero-based and is passed to DateFormatUtils.monthName unchanged; on 5
        // March, tv_day shows "5" and the month index is 2.
        val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        val month = calendar[Calendar.MONTH]
        // Looked up with findViewById, so a missing view only skips that line.
        val tv_day = requireView().findViewById<TextView>(R.id.tv_day)
        tv_day?.text = dayOfMonth.toString()

        val monthStr = String.format(getString(R.string.in_month), DateFormatUtils.monthName(month))
        val timeStr = String.format(
            "%s %s", monthStr,
            DateFormatUtils.formatDate(calendar.time)
        )
        val tv_month = requireView().findViewById<TextView>(R.id.tv_month)
        tv_month?.text = timeStr

        val tv_words = requireView().findViewById<TextView>(R.id.tv_words)
        tv_words?.setText(R.string.default_soul_word_title)
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(activity)
        val layoutInflater = LayoutInflater.from(activity)
        // The adapter callback asks MainViewModel to refresh the store, through the same LiveData
        // used on pull-to-refresh.
        adapter = WorkBenchAdapter(
            layoutInflater,
            childFragmentManager,
            appTabCodes
        ) {
            mainViewModel.refreshBelongStoreLiveData.postValue(true)
        }
        recycler_view.setAdapter(adapter)

        // Pushes the first card down so its top sits 12 dp above the bottom of tv_words. The same
        // offset sizes the cover view and the refresh header. For example, with top 300, height 60
        // and 12 dp = 36 px, the offset is 324 px.
        val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
                super.getItemOffsets(outRect, position, parent)
                if (position == 0) {
                    val overlap = tv_words.top + tv_words.measuredHeight - resources.getDimensionPixelOffset(R.dimen._12dp)
                    outRect.top = overlap
                    cover_soul_word.layoutParams.height = overlap

                    // setHeaderHeight receives the offset converted from px to dp.
                    refresh_card_layout.setHeaderHeight(DensityUtil.pxToDp(overlap.toFloat()).toFloat())
                }
            }
        }
        recycler_view.addItemDecoration(itemDecoration)

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Holds the running sum of vertical scroll, which is never reset. It serves as an
            // offset from the top only while the list stays in place.
            var dy = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {

                    // When the list comes to rest with the last card visible, that card's task
                    // fragment is attached. With an empty adapter both sides are −1, and the
                    // holder lookup returns no WorkBenchTaskViewHolder.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //判断是否到达底部
                        val lastVisiblePosition =
                            (recyclerView.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition()
                        //通知子fragment进行加载
                        if (lastVisiblePosition == adapter.itemCount - 1) {
                            val finalHolder =
                                recyclerView.findViewHolderForLayoutPosition(lastVisiblePosition!!)
                            if (finalHolder is WorkBenchTaskViewHolder) {
                                finalHolder.attachTaskFragment()
                            }

                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: a sum of 150 makes scrolledTop false, so setStatusBarMode(true) is
                // called.
                this.dy += dy
                scrolledTop = this.dy < 100
                setStatusBarMode(!scrolledTop)


                // Despite their names, the two positions come from findFirstVisibleItemPosition
                // and findLastVisibleItemPosition, so partly visible cards count.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstCompletelyVisibleItemPosition =
                    layoutManager.findFirstVisibleItemPosition()
                val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                //处理view的translateY
                if (firstCompletelyVisibleItemPosition == 0) {
                    // The elvis return leaves all of onScrolled, not just this block. With the
                    // offset above at 324 and the header top at 224, the cover moves by −100.
                    val headerView =
                        layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition) ?: return
                    // The cover moves with the header so that its bottom stays on the header's
                    // top.
                    cover_soul_word.translationY =
                        (headerView.top - (tv_words.top + tv_words.measuredHeight - resources.getDimensionPixelOffset(R.dimen._12dp))).toFloat()
                }

                if (firstCompletelyVisibleItemPosition == 0) {
                    val headerView =
                        layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition) ?: return
                    // Above twice 46 dp the header is fully shown and the title bar hidden. Below
                    // it, both alphas scale with the header's top.
                    if (headerView.top > resources.getDimensionPixelOffset(R.dimen._46dp) * 2) {
                        soul_world_view.alpha = 1f
                        cl_title_top.alpha = 0f
                    } else {
                        // With 46 dp = 138 px and a status bar of 72, a header top of 174 gives
                        // value (174−72)/(276−72) = 0.5, so the title bar becomes half opaque.
                        val value = (headerView.top * 1f - StatusBarUtil.getStatusBarHeight(activity!!)) / (resources.getDimensionPixelOffset(R.dimen._46dp) * 2 - StatusBarUtil.getStatusBarHeight(activity!!))
                        val alpha =
                            (headerView.top * 1f - cl_title_top.height) / (resources.getDimensionPixelOffset(R.dimen._46dp) * 2 - cl_title_top.height)

                        soul_world_view.alpha = alpha
                        cl_title_top.alpha = 1 - value
                    }
                } else {
                    // Once the first card scrolls off, the header is hidden and the title bar
                    // fully shown.
                    soul_world_view.alpha = 0f
                    cl_title_top.alpha = 1f
                }

                val itemCount = adapter.itemCount


                if (firstCompletelyVisibleItemPosition == itemCount - 1) {
                    val holder: View? =
                        layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition)
                } else if (firstCompletelyVisibleItemPosition < itemCount - 1
                    && lastCompletelyVisibleItemPosition == itemCount - 1
                ) {

                }
            }
        })

        // A pull marks the adapter as refreshing, asks MainViewModel to refresh the store, and
        // reloads the CMS data.
        refresh_card_layout.setEnableRefresh(true)

        refresh_card_layout.setOnRefreshListener {
            adapter.isRefresh = true
            mainViewModel.refreshBelongStoreLiveData.postValue(true)
            loadWorkBenchCms()
        }

        tv_all_function.setOnClickListener {
            // Acts only when the title bar is over 60% opaque, which means the header has mostly
            // scrolled away.
            if (cl_title_top.alpha > 0.6f) {
                Router.getInstance().build("editbabytools")
                    .withBoolean("isEditState", false)
                    .withString("key_appTabCodes", appTabCodes)
                    .navigation(activity)
            }
        }
    }

    private fun initViewModels() {
        viewModel = ViewModelProvider(requireActivity())[WorkBenchViewModel::class.java]
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]

        // Any emission on taskCountInterfaceRefresh reloads the task counts.
        viewModel.taskCountInterfaceRefresh.observe(this) {
            mPresenter.getTaskCount()
        }

        mainViewModel.belongStoreLiveData.observe(this) { s ->
            if (!isVisible) {
                return@observe
            }
            belongStoreName = s

            // A full redraw happens only when the adapter reports the store-name card's index and
            // that row is currently laid out.
            val index = adapter.updateBelongStoreName(belongStoreName ?: "")
            if (index >= 0) {
                val layoutManager = recycler_view.layoutManager as LinearLayoutManager
                val itemView = layoutManager.findViewByPosition(index)
                if (itemView != null) {
                    adapter.notifyDataSetChanged()
                }
            }

            // The user name updates even when the card was not found.
            updateUserName(s)

        }

        BehaviorTrackManager.instance.getMarkCountLiveData().observe(this) { enabled ->
            if (!isVisible) {
                return@observe
            }
            // Tracking updates redraw every card, but only while visible and non-empty.
            if (adapter.itemCount > 0) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the fragment is shown, the tracking count refreshes if enabled, and the detail
        // fragments are cleared.
        if (isVisibleToUser) {
            if (trackEnabled) {
                BehaviorTrackManager.instance.refreshCount()
            }
            clearDetailFragments()
        }
    }

    private fun clearDetailFragments() {
        // Removes every WorkBenchTaskDetailFragment child in one transaction.
        // commitAllowingStateLoss lets this run after the state has been saved without throwing,
        // then the task counts are requested again.
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.forEach {
            if (it is WorkBenchTaskDetailFragment) {
                transaction.remove(it)
            }
        }
        transaction.commitAllowingStateLoss()
        mPresenter.getTaskCount()

    }

    override fun onTaskCountsLoaded(counts: MutableList<WorkBenchTabCountModel>?) {
        // A null result leaves the last counts in taskCountLiveData.
        counts?.let {
            viewModel.taskCountLiveData.value = it
        }
    }

    /**
     * Appends the custom entry to the list the presenter passed in, so that list itself gains the
     * entry, then refreshes only the tools card.
     */
    override fun onToolsLoaded(tabsAndConfigStatus: Pair<MutableList<Content>, Boolean>) {
        trackEnabled = tabsAndConfigStatus.second
        val list = tabsAndConfigStatus.first
        val cardModel = ContentListModel()
        list.add(createCustomEntry())
        cardModel.content = list

        recycler_view.stopScroll()
        adapter.updateModel(cardModel)
    }

    /**
     * Its link, "editbabytools", is the same router path the all-functions button opens.
     */
    private fun createCustomEntry(): Content {
        val entry = Content()
        entry.link = "editbabytools"
        entry.text = "自定义"
        return entry
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
