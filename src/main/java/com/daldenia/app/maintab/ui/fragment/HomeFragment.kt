/*
 * Shows the workbench home page as a RecyclerView of cards and keeps it current. Loading is a
 * two-step chain. loadWorkBench delivers a WorkBenchModel to listData, and showWorkBench turns it
 * into notice, banner, entrance and task cards, replaces the adapter's models, then calls
 * loadTools. Its toolData result reaches the adapter as a tool-list card with a trailing
 * custom-edit tile. Pull-to-refresh, the first bindData and each LoginEvent all restart the chain
 * from loadWorkBench.
 */
package com.daldenia.app.maintab.ui.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.workbench.model.BannerModel
import app.workbench.model.ContentListModel
import app.workbench.model.ContentModel
import app.workbench.model.NoticeModel
import app.workbench.task.taskList
import binding.BR
import com.daldenia.app.maintab.R
import com.daldenia.app.maintab.databinding.HomeLayoutBinding
import com.daldenia.app.maintab.ui.adapter.DRWorkBenchAdapter
import com.daldenia.app.maintab.ui.mvvm.viewmodel.HomeViewModel
import com.quarinex.basic.base.jetpack.JPBaseFragment
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.component.eventbus.LoginEvent
import com.quarinex.workbench.model.Content
import com.quarinex.workbench.model.WorkBenchCardModel
import com.quarinex.workbench.model.WorkBenchModel
import databind.DataBindConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Route

/**
 * 首页（DR 工作台）：日签标题、公告、轮播、入口与常用工具卡片，下拉刷新
 */
@Route(path = "dr_workbench")
class HomeFragment : JPBaseFragment<HomeLayoutBinding>() {

    private lateinit var pageViewModel: HomeViewModel
    private lateinit var adapter: DRWorkBenchAdapter
    /**
     * Tab codes come from the arguments key "key_appTabCodes" and are null when absent; they are
     * passed as is to the adapter and to loadTools.
     */
    private var appTabCodes: String? = null

    override fun getLayoutId(): Int = R.layout.home_layout

    override fun initViewModel(): JPBaseViewModel {
        pageViewModel = getFragmentViewModel(HomeViewModel::class.java)
        return pageViewModel
    }

    override fun initDataBindConfig(): DataBindConfig {
        // pageViewModel is lateinit, so initViewModel must have run before this, or the access
        // throws.
        return DataBindConfig(getLayoutId()).addBindingParam(BR.vm, pageViewModel)
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        appTabCodes = arguments?.getString("key_appTabCodes")
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = DRWorkBenchAdapter(LayoutInflater.from(mContext), childFragmentManager, appTabCodes) {}
        binding.recyclerView.adapter = adapter
        binding.srlLayout.setOnRefreshListener {
            adapter.isRefresh = true
            pageViewModel.request.loadWorkBench()
        }
    }

    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        setLiveDataObserver(pageViewModel.listData) { showWorkBench(it) }
        // Only the first element of the toolData pair is used here.
        setLiveDataObserver(pageViewModel.toolData) { showTools(it.first) }
        pageViewModel.request.loadWorkBench()
    }

    private fun showWorkBench(model: WorkBenchModel?) {
        // The refresh spinner is stopped first, so even a null model ends the pull gesture.
        binding.srlLayout.finishRefresh()
        if (model == null) {
            return
        }
        // Cards are keyed by their type, so two cards of the same type keep only the one appended
        // later.
        val cards = SparseArray<WorkBenchCardModel>()
        // A null or empty notice list adds no card; otherwise the notice is also kept on the view
        // model.
        model.notice?.takeIf { it.isNotEmpty() }?.let {
            val notice = NoticeModel()
            notice.noticeList = it
            pageViewModel.notice = notice
            cards.append(notice.type, notice)
        }
        model.banner?.takeIf { it.isNotEmpty() }?.let {
            val banner = BannerModel()
            banner.banners = it
            cards.append(banner.type, banner)
        }
        // The entrance card is added even when model.entrance is null.
        val entrance = ContentModel()
        entrance.setContent(model.entrance)
        cards.append(entrance.type, entrance)
        model.taskList?.let { cards.append(it.type, it) }
        // The height of the refresh layout is passed to the adapter along with the cards.
        adapter.replaceModels(cards, binding.srlLayout.height)
        // tools come after the cards they join
        pageViewModel.request.loadTools(appTabCodes)
    }

    private fun showTools(tools: List<Content>) {
        val contentList = ContentListModel()
        val list = tools.toMutableList()
        // The "自定义" tile, linking to editbabytools, is appended last, so the tool card has at
        // least one tile even when tools is empty.
        list.add(Content().apply {
            link = "editbabytools"
            text = "自定义"
        })
        contentList.setContent(list)
        pageViewModel.toolDataFirstLoad = false
        adapter.updateModel(contentList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: LoginEvent?) {
        // A login event reloads the whole page, tools included, because showWorkBench leads on to
        // loadTools.
        pageViewModel.request.loadWorkBench()
    }
}
