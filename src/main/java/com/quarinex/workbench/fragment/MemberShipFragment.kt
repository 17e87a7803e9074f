/*
 * Shows a membership screen: a refreshable list built from a shortcut model and an opportunity
 * list, over a background image loaded with Glide. Pull-to-refresh and a login event both ask the
 * presenter to refresh. The presenter answers through showOpportunityInfo, which fills the list,
 * or through showToast, which ends the load as a failure. The adapter's callback asks the
 * presenter for rule details, and showRulesDetails shows them in a confirm dialog.
 */
package com.quarinex.workbench.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ActionCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.quarinex.common.base.BSBaseFragment
import com.quarinex.common.decoration.SpacesItemDecoration
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.component.eventbus.LoginEvent
import com.quarinex.component.util.DensityUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.MemberFragmentAdapter
import com.quarinex.workbench.contract.SdeerMemberContract
import com.quarinex.workbench.model.OpportunityInfoListResponse
import com.quarinex.workbench.model.RulesDetailsModel
import com.quarinex.workbench.presenter.SdeerMemberPresenter
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import kotlinx.android.synthetic.main.member_ship_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Route
import com.bumptech.glide.request.target.BitmapImageViewTarget
import app.workbench.model.ShortcutModel

@Route(path = "membership")
class MemberShipFragment : BSBaseFragment<SdeerMemberContract.View, SdeerMemberPresenter>(), SdeerMemberContract.View {
    private var adapter: MemberFragmentAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.member_ship_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Gives the status bar area the title bar drawable, anchored to the rl_search view.
        StatusBarUtil.setStatusBarBackground(
            activity, rl_search, R.drawable.bzui_titlebar_background, 0, true
        )
    }

    /**
     * 设置沉浸式
     */
    override fun setTranslucentStatusBar() {
        setStatusBarMode(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: LoginEvent) {
        presenter?.refreshData()
    }

    override fun doLazyRequest() {
        initRecyclerView()
    }

    override fun createPresenter(): SdeerMemberPresenter {
        // The tab codes the caller passes under key_appTabCodes go to the presenter; a missing
        // bundle or key passes null.
        return SdeerMemberPresenter(arguments?.getString("key_appTabCodes"))
    }
    private fun initRecyclerView() {
        // The adapter gets a callback it can fire to request rule details, which come back through
        // showRulesDetails.
        adapter = MemberFragmentAdapter(activity) { presenter?.requestRulesDetails() }
        // Rows are spaced by 12dp, converted to pixels for the screen density.
        bbs_recyclerView.recyclerView.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dp2px(12F)))
        (bbs_recyclerView as BBSRecyclerView<Any>).setBBSAdapter(adapter)
            .setLayoutManager(LinearLayoutManager(activity))
            .setRefreshEnabled(true)
            .setLoadMoreEnabled(true)
            .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                // Refresh ignores isClear and the page token and always reloads everything from
                // the presenter.
                override fun sendRequestData(isClear: Boolean, nextPageToken: Int) {
                    presenter?.refreshData()
                }

                override fun sendRequestLoadMoreData(nextPageToken: Int) {
                    // Load-more asks nothing of the presenter: it reports success with null and
                    // completes at once.
                    bbs_recyclerView.bbsExecuteListener.executeSuccess(null)
                    bbs_recyclerView.bbsExecuteListener.executeComplete()
                }

            }).build()
        tv_search.setOnClickListener { presenter?.openSearch() }
    }

    override fun showToast(msg: String?) {
        // Presenter errors end the pending refresh as a failure carrying the message instead of
        // showing a toast, and completion follows as in the success path.
        bbs_recyclerView.bbsExecuteListener.executeFailure(msg)
        bbs_recyclerView.bbsExecuteListener.executeComplete()
    }

    /**
     * Glide target for the header background: a loaded bitmap is set on the view, and a failed
     * load falls back to mine_bluetop_bg.
     */
    class BgImageTarget(view: View) : BitmapImageViewTarget(view as ImageView) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            super.onResourceReady(resource, transition)
            view.setImageBitmap(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.setImageResource(R.drawable.mine_bluetop_bg)
        }
    }

    override fun showOpportunityInfo(opportunityInfoListResponse: OpportunityInfoListResponse?, shortcutModel: ShortcutModel?) {
        // The image is loaded only while the fragment has an activity; a null bgImage is handed to
        // Glide as is.
        activity?.run {
            Glide.with(this).asBitmap().load(
                shortcutModel?.bgImage
            ).into(BgImageTarget(this@MemberShipFragment.iv_member_bg))
        }
        // Row order is fixed: the shortcut model first, then the opportunity response. Each is
        // added whole as one row, and only when its own list is non-empty. Example: a shortcut
        // with items and an empty opportunity list give one row; both null give an empty list,
        // still reported as success.
        val items = ArrayList<Any>()
        shortcutModel?.run { if (this.items?.isNotEmpty() == true) items.add(this) }
        opportunityInfoListResponse?.run { if (opportunityInfoList?.isNotEmpty() == true) items.add(this) }
        bbs_recyclerView.bbsExecuteListener.executeSuccess(items)
        bbs_recyclerView.bbsExecuteListener.executeComplete()
    }

    override fun showRulesDetails(rulesDetailsModel: RulesDetailsModel?) {
        // A null model shows nothing; otherwise the dialog shows opportunitytext1, and neither
        // button runs any code here.
        rulesDetailsModel?.run {
            BaseConfirmDialog.newInstance(
                this.opportunitytext1,
                true,
                false,
                object : ActionCallback {
                    override fun onConfirm() {

                    }

                    override fun onCancel() {

                    }

                }).show(parentFragmentManager, null)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
