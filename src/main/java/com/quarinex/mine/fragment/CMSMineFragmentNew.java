/*
 * A presenter-based mine tab page. initView finds the header views, makes the avatar and name open
 * the profile, and builds the refreshable list with LTMineAdapter. Each refresh request calls
 * reloadData, which shows the login name at once and asks the presenter for the mine config. The
 * presenter answers through setMineConfig, which updates the header from the first entry and
 * passes the whole list to the list view, then ends the refresh. Load-more requests do nothing.
 */
package com.quarinex.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.mine.R;
import com.quarinex.mine.adapter.LTMineAdapter;
import com.quarinex.mine.model.SdeerMineModel;
import com.quarinex.common.base.BSBaseFragment;
import com.daldenia.app.maintab.mvp.MainTabMineContract;
import com.daldenia.app.maintab.mvp.MainTabMinePresenter;
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;

import java.util.List;

/**
 * The mine page (route "newminehomepage"): the employee's name, store and shop-manager badge on
 * top, and below it the rows of {@link LTMineAdapter}: the member/commission summary and the task
 * grid, from the mine config the presenter loads.
 */
public class CMSMineFragmentNew extends BSBaseFragment<MainTabMineContract.View, MainTabMineContract.Presenter>
        implements MainTabMineContract.View {

    public ImageView ivPic;
    public TextView tvName;
    public TextView tvShopName;
    public TextView tvIdentity;
    public BBSRecyclerView bbsRecyclerView;

    @Override
    public MainTabMineContract.Presenter createPresenter() {
        return new MainTabMinePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void initView(@Nullable View view) {
        super.initView(view);
        ivPic = view.findViewById(R.id.iv_pic);
        tvName = view.findViewById(R.id.tv_name);
        tvShopName = view.findViewById(R.id.tv_shop_name);
        tvIdentity = view.findViewById(R.id.tv_identity);
        bbsRecyclerView = view.findViewById(R.id.bbs_recyclerView);
        // The avatar and the name both open the same profile page.
        ivPic.setOnClickListener(v -> openUserInfo());
        tvName.setOnClickListener(v -> openUserInfo());
        bbsRecyclerView.setBBSAdapter(new LTMineAdapter(getActivity(), this))
                .setRefreshEnabled(true)
                .setAutoLoadEnabled(true)
                .setOnLoadListener(new AbsBBSRecyclerView.OnLoadListener() {
                    @Override
                    public void sendRequestData(boolean b, int i) {
                        reloadData();
                    }

                    @Override
                    public void sendRequestLoadMoreData(int i) {
                    }
                }).build();
    }

    private void openUserInfo() {
        // Without a hub or a router the tap does nothing.
        if (ComponentHub.getInstance() != null && ComponentHub.getInstance().getRouter() != null) {
            ComponentHub.getInstance().getRouter().kwOpenRouter(mContext, UrlConstants.HostUrls.appHost + "?cmd=lsuserinfo");
        }
    }

    private void reloadData() {
        LSLoginInfoModel login = LoginManager.getInstance().getLsLoginInfoModel();
        // The login name is shown right away, and setMineConfig replaces it later only with a
        // non-empty header name.
        if (login != null) {
            tvName.setText(login.getName());
        }
        mPresenter.loadMineConfig();
    }

    /** Entry 0 is the header model (also the summary row), then the task list. */
    @Override
    public void setMineConfig(List<Object> dataList) {
        // The header views change only when entry 0 is a SdeerMineModel. The list is passed on in
        // every case, null or empty included.
        if (dataList != null && !dataList.isEmpty() && dataList.get(0) instanceof SdeerMineModel) {
            SdeerMineModel header = (SdeerMineModel) dataList.get(0);
            // The shop-manager badge shows only when shopManagerFlag is set.
            tvIdentity.setVisibility(header.shopManagerFlag ? View.VISIBLE : View.GONE);
            // An empty store name hides the line instead of showing a blank row.
            tvShopName.setVisibility(TextUtils.isEmpty(header.storeName) ? View.GONE : View.VISIBLE);
            tvShopName.setText(header.storeName);
            if (!TextUtils.isEmpty(header.name)) {
                tvName.setText(header.name);
            }
        }
        // The header entry stays in the list, and executeComplete then ends the pull-to-refresh
        // state.
        bbsRecyclerView.getBbsExecuteListener().executeSuccess(dataList);
        bbsRecyclerView.getBbsExecuteListener().executeComplete();
    }
}
