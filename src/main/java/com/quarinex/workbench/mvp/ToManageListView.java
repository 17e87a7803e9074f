/*
 * The presenter uses two callbacks: showMemberList takes a list of MemberListBean or a subtype,
 * and showError takes a message string.
 */
package com.quarinex.workbench.mvp;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.workbench.model.ToManageList;

import java.util.List;

/** What ToManageListPresenter hands the members-to-maintain list. */
public interface ToManageListView extends BSBaseView {

    void showMemberList(List<? extends ToManageList.MemberListBean> list);

    void showError(String msg);
}
