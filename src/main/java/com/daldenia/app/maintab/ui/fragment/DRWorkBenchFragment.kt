/*
 * Builds the workbench tab screen: a header with today's date, a daily phrase and its background
 * image, above a RecyclerView of cards that DRWorkBenchPresenter fills through the DRWorkBenchView
 * callbacks. onCreate reads the tab codes, registers for login events and observes two
 * activity-scoped view models. initView finds the views and wires the adapter, the header spacing
 * and the scroll effects. Content requests go out on pull-to-refresh, login events and each time
 * the tab becomes visible. Replies land in showWorkBench, showCmsContent, showTabCounts or the
 * failure callbacks, and the visibility callbacks report enter and exit to Monitor.
 */
package com.daldenia.app.maintab.ui.fragment

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralezo.behaviortrack.BehaviorTrackManager
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.quarinex.common.base.BSBaseFragment
import com.quarinex.common.function.LoginManager
import com.quarinex.common.main.MainViewModel
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.eventbus.LoginEvent
import com.quarinex.component.util.AppUtils
import com.quarinex.component.util.DensityUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.monitor.Monitor
import com.quarinex.router.Router
import com.quarinex.workbench.R
import com.quarinex.workbench.model.Content
import com.quarinex.workbench.model.SoulMate
import com.quarinex.workbench.model.WorkBenchCardModel
import com.quarinex.workbench.model.WorkBenchModel
import com.quarinex.workbench.model.WorkBenchTabCountModel
import com.quarinex.workbench.view.multirecyclerview.OuterRecyclerView2
import com.quarinex.workbench.viewholder.WorkBenchTaskViewHolder
import com.quarinex.workbench.viewmodel.WorkBenchViewModel
import com.daldenia.app.maintab.mvp.DRWorkBenchPresenter
import com.daldenia.app.maintab.mvp.DRWorkBenchView
import com.daldenia.app.maintab.ui.adapter.DRWorkBenchAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import imageloader.ImageLoadCallback
import java.util.Calendar
import app.workbench.task.taskList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.workbench.model.BannerModel
import app.workbench.model.ContentListModel
import app.workbench.model.ContentModel
import app.workbench.model.NoticeModel
import app.workbench.model.StoreNameModel
import dateutil.DateFormatter

class DRWorkBenchFragment : BSBaseFragment<DRWorkBenchView, DRWorkBenchPresenter>(), DRWorkBenchView {
    /**
     * Read from the "key_appTabCodes" argument in onCreate and passed unchanged to the presenter,
     * the adapter and the "editbabytools" route.
     */
    var appTabCodes: String? = null
    private lateinit var adapter: DRWorkBenchAdapter
    lateinit var title_bar: TitleBarLayout
    lateinit var tv_words: TextView
    lateinit var tv_day: TextView
    lateinit var tv_month: TextView
    lateinit var cover_soul_word: View
    lateinit var recycler_view: OuterRecyclerView2
    lateinit var refresh_card_layout: SmartRefreshLayout
    lateinit var soul_world_view: View
    lateinit var cl_title_top: View
    lateinit var tv_all_function: TextView
    lateinit var tv_user_name: TextView
    lateinit var loading: ProgressBar
    /**
     * True while the summed vertical scroll is under 100 px; its negation is handed to
     * setStatusBarMode on every scroll.
     */
    private var scrollNearTop = false
    /**
     * Holds the Boolean from the last showCmsContent pair; only when it is true does becoming
     * visible through setUserVisibleHint call BehaviorTrackManager.refreshCount.
     */
    private var hasMoreTasks = false

    /**
     * Lets bindAdapterData add the store-name card on the first load only; later store names reach
     * the adapter through updateBelongStoreName.
     */
    private var isInitialLoad = true

    /**
     * Scoped to the activity, so other fragments of the same activity see the tab counts posted
     * here.
     */
    private lateinit var viewModel: WorkBenchViewModel
    
    private lateinit var mainViewModel: MainViewModel
    /**
     * Last store name taken from mainViewModel while the fragment was visible; used to build the
     * first StoreNameModel.
     */
    var belongStoreName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.workbench_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the id-to-view cache so getCachedView cannot return views from the destroyed
        // hierarchy once the view is recreated.
        clearViewCache()
    }
    override fun initView(view: View?) {
        super.initView(view)
        title_bar = findViewById(R.id.title_bar)
        tv_words = findViewById(R.id.tv_words)
        tv_day = findViewById(R.id.tv_day)
        tv_month = findViewById(R.id.tv_month)
        cover_soul_word = findViewById(R.id.cover_soul_word)
        recycler_view = findViewById(R.id.recycler_view)
        refresh_card_layout = findViewById(R.id.refresh_card_layout)
        soul_world_view = findViewById(R.id.soul_world_view)
        cl_title_top = findViewById(R.id.cl_title_top)
        tv_all_function = findViewById(R.id.tv_all_function)
        tv_user_name = findViewById(R.id.tv_user_name)
        loading = findViewById(R.id.loading)

        // Debounced so that repeated quick taps on the cover open the daily-word page only once.
        ClickUtils.applySingleDebouncing(cover_soul_word) { onSoulWordClick(it) }

        // Runs after every findViewById above, because the decoration and scroll listener read
        // tv_words, cover_soul_word and cl_title_top.
        initRecyclerView()
        bindDateHeader()
    }

    private fun onSoulWordClick(view: View) {
        // The tag is set only by bindSoulMate for a valid SoulMate, so taps before data arrives do
        // nothing. Null image, title or style values are sent as empty strings.
        val model = cover_soul_word.tag as? SoulMate
        if (model != null) {
            Router.getInstance().build("homepagedailyword")
                .withString("image", model.allScreenImage ?: "")
                .withString("title", model.title ?: "")
                .withString("type", model.patternStyle ?: "")
                .navigation(context)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 为通栏UI的页面，修改状态栏
        StatusBarUtil.setStatusBar(
            activity, title_bar, R.drawable.bzui_titlebar_background,
            0, true
        )
    }

    override fun createPresenter(): DRWorkBenchPresenter {
        return DRWorkBenchPresenter(appTabCodes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so appTabCodes is already set when createPresenter and
        // initRecyclerView use it.
        appTabCodes = arguments?.getString("key_appTabCodes")
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so login events reach onEventMainThread for the
        // whole fragment lifetime.
        EventBusHelper.register(this)
        initViewModels()
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        BehaviorTrackManager.instance.getMarkCountLiveData().removeObservers(this)
        super.onDestroy()
    }

    
    private fun initViewModels() {
        // 初始化ViewModel
        viewModel = ViewModelProvider(requireActivity())[WorkBenchViewModel::class.java]
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        
        // 观察所属门店变化
        mainViewModel.getBelongStoreLiveData().observe(this) { storeName ->
            if (!isVisible) return@observe
            belongStoreName = storeName
            // A negative index means the adapter holds no store card, and then nothing is redrawn.
            val index = adapter.updateBelongStoreName(storeName?:"")
            if (index >= 0) {
                // 检查对应卡片是否已绑定
                val layoutManager = recycler_view.layoutManager as LinearLayoutManager
                // A full notify is issued only when the store card is currently laid out; if it is
                // off screen, no notify is made here.
                val view = layoutManager.findViewByPosition(index)
                if (view != null) {
                    // 视图已绑定，刷新列表
                    adapter.notifyDataSetChanged()
                }
            }
            bindUserName(storeName)
        }

        // Any change in the mark count redraws the whole list, but only while visible and when the
        // list has items.
        BehaviorTrackManager.instance.getMarkCountLiveData().observe(this) {
            if (!isVisible) return@observe
            if (adapter.itemCount > 0) {
                adapter.notifyDataSetChanged()
            }

        }
    }

    private fun initRecyclerView() {
        val mContext = activity
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        // The trailing lambda is the adapter's callback. It posts a store-name refresh request to
        // mainViewModel, the same request pull-to-refresh sends.
        adapter = DRWorkBenchAdapter(
            LayoutInflater.from(mContext),
            childFragmentManager,
            appTabCodes
        ){
            mainViewModel.getRefreshBelongStoreLiveData().postValue(true)
        }
        recycler_view.adapter = adapter


        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
                super.getItemOffsets(outRect, position, parent)
                // Only the first card is pushed down, so the list starts below the daily phrase.
                // With tv_words top 200, height 60 and 12dp = 36 px, the offset is 224 px. The
                // cover and the refresh header are resized to match, the latter converted to dp.
                if (position == 0) {
                    // 计算 tv_words 实际的绘制高度
                    val tvWordsHeight = tv_words.top + tv_words.measuredHeight
                    val headerHeight = tvWordsHeight - resources.getDimensionPixelOffset(R.dimen._12dp)
                    outRect.top = headerHeight
                    // 更新覆盖视图的高度
                    cover_soul_word.layoutParams.height = headerHeight
                    // 更新刷新头部
                    refresh_card_layout.setHeaderHeight(
                        DensityUtil.px2dp(headerHeight).toFloat()
                    )
                }
            }
        })

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Sums every dy since the listener was added, so it tracks distance from the top. It
            // is named like the parameter, hence the this.dy below.
            var dy = 0

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // The task fragment is attached only when scrolling stops with the last card
                // visible and that card is a WorkBenchTaskViewHolder. With an empty adapter both
                // sides are -1, the holder lookup finds no view and the safe cast makes it a
                // no-op.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastPosition =
                        (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()

                    val adapterCount = adapter.itemCount - 1
                    if (lastPosition == adapterCount && lastPosition != null) {
                        (recyclerView.findViewHolderForLayoutPosition(lastPosition) as? WorkBenchTaskViewHolder)?.attachTaskFragment()

                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // For example, scrolls of 60 and then 50 px give 110, so scrollNearTop becomes
                // false and setStatusBarMode receives true. Scrolling back up subtracts again.
                this.dy += dy
                // 更新滚动状态
                scrollNearTop = this.dy < 100
                setStatusBarMode(!scrollNearTop)

                // 获取第一个可见项
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                if (firstVisibleItemPosition == 0) {
                    val firstVisibleView =
                        layoutManager.findViewByPosition(firstVisibleItemPosition) ?: return

                    // 计算 tv_words 的实际底部位置 - 12dp
                    val tvWordsBottom = tv_words.top + tv_words.measuredHeight - resources.getDimensionPixelOffset(R.dimen._12dp)
                    // Keeps the cover over the header as it scrolls. With tv_words top 200, height
                    // 60 and 12dp = 36px, the bottom is 224. A first item at top 224 gives
                    // translation 0, and at top 124 it gives -100.
                    cover_soul_word.translationY = firstVisibleView.top.toFloat() - tvWordsBottom
                }

                if (firstVisibleItemPosition == 0) {
                    val firstVisibleView =
                        layoutManager.findViewByPosition(firstVisibleItemPosition) ?: return

                    // Above twice 46dp the header background is fully shown and the top title is
                    // hidden. Below that both fade. With 46dp = 138 px, status bar 72 px and a
                    // first-card top of 174, topPercent = (174 - 72) / (276 - 72) = 0.5, so the
                    // top title's alpha is 0.5. With cl_title_top height 150, the background alpha
                    // is (174 - 150) / (276 - 150), about 0.19.
                    if (firstVisibleView.top > resources.getDimensionPixelOffset(R.dimen._46dp) * 2) {
                        soul_world_view.alpha = 1f
                        cl_title_top.alpha = 0f
                    } else {
                        val topPercent =
                            (firstVisibleView.top * 1f - StatusBarUtil.getStatusBarHeight(activity!!)) / (resources.getDimensionPixelOffset(
                                R.dimen._46dp
                            ) * 2 - StatusBarUtil.getStatusBarHeight(activity!!))
                        val percent =
                            (firstVisibleView.top * 1f - cl_title_top.height) / (resources.getDimensionPixelOffset(
                                R.dimen._46dp
                            ) * 2 - cl_title_top.height)
                        soul_world_view.alpha = percent
                        cl_title_top.alpha = 1 - topPercent
                    }
                } else {
                    // Once the first card has scrolled off, the phrase background is hidden and
                    // the top title is fully shown.
                    soul_world_view.alpha = 0f
                    cl_title_top.alpha = 1f
                }
                if (firstVisibleItemPosition == adapter.itemCount - 1) {
                    layoutManager.findViewByPosition(firstVisibleItemPosition)
                }
            }
        })

        // 下拉刷新
        refresh_card_layout.setEnableRefresh(true)
        refresh_card_layout.setOnRefreshListener {
            // Marks the adapter as refreshing, asks for a fresh store name and re-requests
            // content. The spinner is stopped by showWorkBench or getWorkBenchCmsFail, each with a
            // 500 ms delay.
            adapter.isRefresh = true
            mainViewModel.getRefreshBelongStoreLiveData().postValue(true)
            requestCms()
        }

        // 全部功能
        tv_all_function.setOnClickListener {
            // Opens the same route as the custom entrance card, in non-edit mode, with this tab's
            // codes.
            Router.getInstance().build("editbabytools")
                .withBoolean("isEditState", false)
                .withString("key_appTabCodes",appTabCodes)
                .navigation(activity)
        }
    }

    private fun bindDateHeader() {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based (January is 0) and is passed to DateFormatter.formatMonth
        // as is. The phrase shows the default title until bindSoulMate replaces it.
        val month = calendar.get(Calendar.MONTH)

        tv_day.text = day.toString()
        tv_month.text = String.format("%s %s", String.format(getString(R.string.in_month), DateFormatter.formatMonth(month)), DateFormatter.formatDate(calendar.time))
        tv_words.text = getString(R.string.default_soul_word_title)
    }

    private fun bindUserName(belongStoreName: String?) {
        // Without login info the label is left unchanged. Otherwise the order is store name, then
        // department name, then AppUtils' user name; TextUtils.isEmpty treats null and "" alike.
        val infoModel = LoginManager.getInstance().lsLoginInfoModel ?: return
        var userName = belongStoreName

        if (TextUtils.isEmpty(userName)) {
            userName = if (TextUtils.isEmpty(infoModel.deptName)) {
                AppUtils.getUserName(activity)
            } else {
                infoModel.deptName
            }
        }
        tv_user_name.text = userName
    }

    override fun showWorkBench(model: WorkBenchModel?) {
        // Stops the pull-to-refresh spinner after 500 ms and hides the first-load bar, then fills
        // the header before the cards.
        refresh_card_layout.finishRefresh(500)
        loading.setVisibility(View.GONE)
        bindSoulMate(model)
        // 更新适配器数据
        bindAdapterData(model)
    }

    override fun getToolsFail() {
        // On failure the tools card shows only the custom entrance.
        val contentList = ContentListModel()
        val cacheData = arrayListOf<Content>()
        cacheData.add(createCustomEntrance())
        contentList.setContent(cacheData)
        adapter.updateModel(contentList)
    }

    override fun showCmsContent(pair: Pair<MutableList<Content>, Boolean>) {
        hasMoreTasks = pair.second
        val contentList = ContentListModel()
        // The list from the pair is changed in place: the custom entrance is appended as its last
        // item before it goes to the adapter.
        val tools = pair.first
        // 末尾追加自定义入口
        tools.add(createCustomEntrance())
        contentList.setContent(tools)
        adapter.updateModel(contentList)
    }

    override fun getWorkBenchCmsFail() {
        refresh_card_layout.finishRefresh(500)
        loading.setVisibility(View.GONE)
    }

    private fun requestCms() {
        // Does nothing while the presenter is null. Called from pull-to-refresh, login events and
        // each time the tab becomes visible.
        mPresenter?.getWorkBenchCms()
    }

    /**
     * Delivered on the main thread, and every login event re-requests content for the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: LoginEvent?) {
        requestCms()
    }

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            requestCms()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Monitor is told of entry or exit only while resumed, since userVisibleHint already holds
        // the new value here; onResume and onPause report the resumed transitions.
        if(isVisibleToUser&&hasMoreTasks){
            BehaviorTrackManager.instance.refreshCount()
        }
        if (userVisibleHint && isResumed) {
            Monitor.onMonitorEnter(
                this, "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment",
                "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment", "setUserVisibleHint", false,
                arrayOf<Any>(isVisibleToUser), arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE, 0, "tab首页",
                "150488", "150488", "0001", arrayOf("param"), arrayOf(""), arrayOf("")
            )
        } else if (!userVisibleHint && isResumed) {
            Monitor.onMonitorExit(
                this, "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment",
                "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment", "setUserVisibleHint", false,
                arrayOf<Any>(isVisibleToUser), arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE, 0, "tab首页",
                "150488", "150488", "0001", arrayOf("param"), arrayOf(""), arrayOf("")
            )
        }
    }

    /**
     * Builds a new entrance on each call, linking to the same "editbabytools" route as the
     * all-functions button.
     */
    private fun createCustomEntrance() = Content().apply {
        link = "editbabytools"
        text = "自定义"
    }


    private fun bindSoulMate(model: WorkBenchModel?) {
        // The title falls back from the SoulMate title to the first background image's text, then
        // to the default string. The URL falls back the same way and may be null, which Glide
        // handles as a failed load, so the default background is shown.
        val title = model?.soulMate?.title ?: model?.bgimage?.getOrNull(0)?.text ?: getString(R.string.default_soul_word_title)
        val url = model?.soulMate?.image ?: model?.bgimage?.getOrNull(0)?.image

        tv_words.text = title

        // The tag is only ever set, never cleared, so an earlier valid SoulMate stays clickable
        // when a later load brings none or an invalid one.
        model?.soulMate?.let {
            if (it.isValid) {
                cover_soul_word.tag = it
            }
        }
        Glide.with(requireActivity()).asBitmap().load(url).into(object : ImageLoadCallback<Bitmap?>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                soul_world_view.background = BitmapDrawable(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                soul_world_view.background = resources.getDrawable(R.drawable.sould_word_default)
            }
        })
    }

    private fun bindAdapterData(model: WorkBenchModel?) {

        // Cards are keyed by their type. SparseArray keeps keys sorted, so the display order
        // follows type values rather than the order of the appends below, and a repeated type
        // replaces the earlier card.
        val sparseArray = SparseArray<WorkBenchCardModel>()
        val contentModel = ContentModel()
        // The entrance card is always added, even when the model or its entrance list is null.
        // Notice and banner cards are added only when their lists are non-empty.
        contentModel.setContent(model?.entrance)
        model?.notice?.let {
            if (it.isNotEmpty()) {
                val noticeModel = NoticeModel()
                noticeModel.noticeList = it
                sparseArray.append(noticeModel.type, noticeModel)
            }
        }
        model?.banner?.let {
            if (it.isNotEmpty()) {
                val bannerModel = BannerModel()
                bannerModel.banners = it
                sparseArray.append(bannerModel.type, bannerModel)
            }
        }
        sparseArray.append(contentModel.type, contentModel)
        model?.let { it.taskList?.run {
            sparseArray.append(type, this)
        } }
        
        // 添加门店名称数据
        if (isInitialLoad) {
            val storeNameModel = StoreNameModel(belongStoreName)
            // The store-name card uses key 8 and is added on the first call only, with whatever
            // belongStoreName held then.
            sparseArray.append(8, storeNameModel)
            isInitialLoad = false
        }
        // The second argument is the height left below the top title, for example 1800 - 150 =
        // 1650 px.
        adapter.replaceModels(sparseArray,  refresh_card_layout.height - cl_title_top.height)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding reports exit and showing reports entry, so the Monitor calls bracket the time
        // this tab is shown among its siblings.
        if (hidden) {
            Monitor.onMonitorExit(
                this, "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment",
                "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment", "onHiddenChanged", false,
                arrayOf<Any>(hidden), arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE, 0, "tab首页",
                "150488", "150488", "0001", arrayOf("param"), arrayOf(""), arrayOf("")
            )
        } else {
            Monitor.onMonitorEnter(
                this, "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment",
                "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment", "onHiddenChanged", false,
                arrayOf<Any>(hidden), arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE, 0, "tab首页",
                "150488", "150488", "0001", arrayOf("param"), arrayOf(""), arrayOf("")
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Reported only when the tab is neither hidden nor marked invisible, so pausing a
        // background tab sends nothing.
        if (!isHidden && userVisibleHint) {
            Monitor.onMonitorExit(
                this, "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment",
                "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment", "onPause", false, arrayOf<Any>(), null,
                Void.TYPE, 0, "tab首页", "150488", "150488", "0001", arrayOf("param"), arrayOf(""),
                arrayOf("")
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden && userVisibleHint) {
            Monitor.onMonitorEnter(
                this, "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment",
                "com.daldenia.app.maintab.ui.fragment.DRWorkBenchFragment", "onResume", false, arrayOf<Any>(), null,
                Void.TYPE, 0, "tab首页", "150488", "150488", "0001", arrayOf("param"), arrayOf(""),
                arrayOf("")
            )
        }
    }

    /**
     * Maps view ids to views found under this fragment's root; emptied in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(id: Int): View? {
        // The return inside getOrPut exits the whole function, so a missing root view or id yields
        // null and nothing is cached, and a later call tries again.
        return viewCache.getOrPut(id) { view?.findViewById(id) ?: return null }
    }



    fun clearViewCache() {
        viewCache.clear()
    }
    override fun showTabCounts(list: MutableList<WorkBenchTabCountModel>?) {

        // A null list is ignored. The value is set directly, so this must run on the main thread,
        // and every observer of the activity-scoped model receives it.
        list?.run {
            viewModel.taskCountLiveData.value = this
        }

    }
}
