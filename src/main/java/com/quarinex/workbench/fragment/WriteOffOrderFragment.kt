/*
 * Shows write-off orders as a paged list in a refreshable recycler view, with a presenter fetching
 * each page and reporting back through showOrderList or showLoadError. onViewCreated builds the
 * adapter and sets up the view; under the fragment lifecycle that runs before onResume requests
 * the start page. Load-more requests ask the presenter for the view's current page. Each result
 * goes to the view's execute listener, which is then told the load is complete.
 */
package com.quarinex.workbench.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.quarinex.common.base.BSBaseFragment
import com.quarinex.common.decoration.SpacesItemDecoration
import com.quarinex.component.util.DensityUtil
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.WriteOffOrderAdapter
import com.quarinex.workbench.model.WriteOffModel
import com.quarinex.workbench.mvp.WriteOffOderPresenter
import com.quarinex.workbench.mvp.WriteOffOderView
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import com.daldenia.component.ui.view.bbsview.DefaultBBSExecuteListener

import kotlinx.android.synthetic.main.write_off_order_fragment.*

import router.Route

@Route(path = "writeofforderfragment")
class WriteOffOrderFragment : BSBaseFragment<WriteOffOderView, WriteOffOderPresenter>(), WriteOffOderView {

    /**
     * Created in onViewCreated and null until then.
     */
    private var writeOffAdapter: WriteOffOrderAdapter? = null

    override fun showOrderList(model: WriteOffModel?) {
        // When model is null, the safe call passes a null list on to executeSuccess.
        write_off_recyclerView.getBbsExecuteListener().executeSuccess(model?.orderList)
        // Both the success and the failure path end with executeComplete.
        write_off_recyclerView.bbsExecuteListener.executeComplete();
    }

    override fun showLoadError(msg: String?) {
        write_off_recyclerView.bbsExecuteListener.executeFailure(msg)
        write_off_recyclerView.bbsExecuteListener.executeComplete();
    }

    override fun getLayoutId(): Int = R.layout.write_off_order_fragment

    override fun onResume() {
        super.onResume()
        // Requests startPage again on every resume, so coming back to this screen fetches the
        // first page anew.
        presenter?.loadWriteOffOrders(write_off_recyclerView.startPage, write_off_recyclerView.pageSize)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // activity!! throws if the fragment is not attached.
        writeOffAdapter = WriteOffOrderAdapter(activity!!)
        // Null when the arguments or that key are missing.
        write_off_recyclerView.tag = arguments?.getString("wb_recycler_view_tag")
        write_off_recyclerView.recyclerView.addItemDecoration(
                SpacesItemDecoration(0, DensityUtil.dpToPx(12f))
        );

        write_off_recyclerView
                .setBBSAdapter(writeOffAdapter)
                .setLayoutManager(LinearLayoutManager(activity))
                .setRefreshEnabled(true)
                .setLoadMoreEnabled(true)
                .setAutoLoadEnabled(false)
                .setStartPage(1)
                .setBbsExecuteListener(DefaultBBSExecuteListener(write_off_recyclerView))
                .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                    override fun sendRequestData(isLoadMore: Boolean, page: Int) {

                    }

                    override fun sendRequestLoadMoreData(page: Int) {
                        // Uses the view's currentPage rather than the page argument.
                        presenter?.loadWriteOffOrders(write_off_recyclerView.currentPage, write_off_recyclerView.pageSize);
                    }
                })
                .build()


    }

    override fun createPresenter(): WriteOffOderPresenter = WriteOffOderPresenter()
}
