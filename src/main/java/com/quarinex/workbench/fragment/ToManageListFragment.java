/*
 * Shows a paged, pull-to-refresh list of member entries inside a BBSRecyclerView. initView finds
 * the recycler, tags it from the fragment arguments, and then configures the adapter, layout,
 * paging and a load listener. Each refresh or page request calls the presenter's loadToManageList.
 * The presenter reports back through showMemberList or showError. Each of these hands the outcome
 * to the recycler's execute listener and then signals completion, so loading ends in both the
 * success and the failure case.
 */
package com.quarinex.workbench.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quarinex.common.base.BSBaseFragment;
import com.quarinex.common.decoration.SpacesItemDecoration;
import com.quarinex.component.util.DensityUtil;
import com.quarinex.workbench.R;
import com.quarinex.workbench.adapter.ToManageListAdapter;
import com.quarinex.workbench.model.ToManageList;
import com.quarinex.workbench.mvp.ToManageListPresenter;
import com.quarinex.workbench.mvp.ToManageListView;
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.daldenia.component.ui.view.bbsview.DefaultBBSExecuteListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import router.Route;

@Route(path = "managelistfragment")
public class ToManageListFragment extends BSBaseFragment<ToManageListView, ToManageListPresenter>
        implements ToManageListView {
    /**
     * Assigned in initView. showError and showMemberList dereference it, so they must not run
     * before initView.
     */
    private BBSRecyclerView recyclerView;
    private ToManageListAdapter adapter;

    @Override
    public void showError(String msg) {
        // Failure is reported before executeComplete, so the recycler records the error first and
        // then leaves its refresh or load-more state.
        recyclerView.getBbsExecuteListener().executeFailure(msg);
        recyclerView.getBbsExecuteListener().executeComplete();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pending_reply_list;
    }

    @Override
    public void initView(@Nullable View view) {
        super.initView(view);
        recyclerView = (BBSRecyclerView) findViewById(R.id.bbs_recyclerView);
        // The fragment must be created with an arguments bundle, or this line throws. If the key
        // is absent, a null tag is stored on the recycler view.
        String recyclerTag = getArguments().getString("wb_recycler_view_tag");
        recyclerView.setTag(recyclerTag);
        // Must run after recyclerView is assigned, because setupRecyclerView dereferences it.
        setupRecyclerView();
    }

    @NotNull
    @Override
    public ToManageListPresenter createPresenter() {
        return new ToManageListPresenter();
    }

    @Override
    public void showMemberList(@NotNull List<? extends ToManageList.MemberListBean> list) {
        // Success passes the whole list to the execute listener, and completion is signalled
        // afterwards, in the same order as showError.
        recyclerView.getBbsExecuteListener().executeSuccess(list);
        recyclerView.getBbsExecuteListener().executeComplete();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupRecyclerView() {
        adapter = new ToManageListAdapter(getActivity());
        // The 12 dp value is converted to pixels by DensityUtil.dp before it reaches the
        // decoration.
        recyclerView.getRecyclerView().addItemDecoration(new SpacesItemDecoration(0, DensityUtil.dp(12.0F)));

        // Paging starts at page 1, with both refresh and load more enabled. build() ends the chain
        // after every option has been set.
        recyclerView.setBBSAdapter(adapter)
                .setLayoutManager(new LinearLayoutManager(getActivity()))
                .setRefreshEnabled(true)
                .setLoadMoreEnabled(true)
                .setStartPage(1)
                .setBbsExecuteListener(new DefaultBBSExecuteListener<>(recyclerView))
                .setOnLoadListener(new AbsBBSRecyclerView.OnLoadListener() {
                    @Override
                    public void sendRequestData(boolean isLoadMore, int page) {
                        getPresenter().loadToManageList();
                    }

                    @Override
                    public void sendRequestLoadMoreData(int page) {

                    }
                })
                .build();
    }
}
