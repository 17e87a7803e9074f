/*
 * Shows the selected nodes in a full-screen bottom dialog where tapping a row takes it out of the
 * list. ArgsBuilder packs the selection type, a people flag, the initial list and an optional
 * Parcelable callback into the arguments. initData unpacks them into the view model, the title
 * count and the empty view. Tapped items collect in checkedList, which is handed to the callback
 * on dismissal. initViewModel must run before initData and initDataBindConfig, since both read the
 * lateinit mPageViewModel.
 */
package com.daldenia.app.choice_tools.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import binding.BR
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.common.dialog.AppDialogCallback
import com.quarinex.common.dialog.BaseBottomDialog
import com.quarinex.common.utils.setOnClick
import com.quarinex.component.dialog.KidDialogFragment
import com.daldenia.app.choice_tools.R
import com.daldenia.app.choice_tools.databinding.CheckedListsDialogBinding
import com.daldenia.app.choice_tools.databinding.CheckedListsDialogItemLayoutBinding
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.mvvm.viewmodel.CheckedListsDialogViewModel
import databind.DataBindConfig
import jetpack.ListData
import kotlin.jvm.JvmStatic

class CheckedListsDialog : BaseBottomDialog<CheckedListsDialogBinding>() {


    override fun bindLayoutId(): Int {
        return R.layout.checked_lists_dialog
    }

    /**
     * Builds the dialog's arguments Bundle; each setter writes one key that initData reads back,
     * so the key names must match on both sides.
     */
    class ArgsBuilder {
        var bundle: Bundle = Bundle()
            set(value) {
                field = value
            }

        fun build(): CheckedListsDialog {
            val fragment = CheckedListsDialog()
            fragment.arguments = bundle
            return fragment
        }

        fun setTitle(title: String?): ArgsBuilder {
            bundle.putString("title", title)
            return this
        }

        fun setCallback(callback: Parcelable): ArgsBuilder {
            bundle.putParcelable("callback", callback)
            return this
        }

        /**
         * 选择列表
         * @param list   初始化已选列表
         * */
        fun putListArgs(currentSelectId: Int, list: ArrayList<NodeDataBean>?,isFlagForPeople: Boolean=false): ArgsBuilder {
            // currentSelectId later picks the row icon, isFlagForPeople matters only when it is 3,
            // and list becomes the initial rows.
            bundle.putInt("currentSelectId", currentSelectId)
            bundle.putBoolean("isFlagForPeople", isFlagForPeople)
            bundle.putParcelableArrayList("list", list)
            return this
        }
    }


    /**
     * Holds the listener found for this dialog; initData replaces it with a Parcelable callback
     * from the arguments when one was supplied.
     */
    var mCallback: IDialogCallback? = null
    private var currentSelectId = -1
    private var isFlagForPeople = false
    /**
     * Holds the items the user tapped away, in tap order; it starts empty, so dismissing without
     * taps reports an empty list.
     */
    private var checkedList: ArrayList<NodeDataBean> = arrayListOf()
    override fun bindData(arguments: Bundle?) {
        super.bindData(arguments)

    }

    private var selectedList: ArrayList<NodeDataBean>? = null

    lateinit var mPageViewModel: CheckedListsDialogViewModel

    override fun initData(arguments: Bundle?, savedInstanceState: Bundle?) {
        mCallback = KidDialogFragment.getDialogListener(this, IDialogCallback::class.java)

        arguments?.let {
            currentSelectId = it.getInt("currentSelectId")
            isFlagForPeople = it.getBoolean("isFlagForPeople")
            // A callback passed through setCallback wins over the listener lookup above.
            mCallback = it.getParcelable<IDialogCallback>("callback") ?: mCallback
            selectedList = it.getParcelableArrayList<NodeDataBean>("list")
            // A missing list argument leaves selectedList null, which is wrapped as is and counted
            // as size 0 below.
            mPageViewModel.listData.value = ListData<NodeDataBean>(selectedList)

            val size = selectedList?.size ?: 0
            mPageViewModel.title.set("已选(${size})")

            updateEmptyView(size > 0)
        }
    }

    /**
     * Exposes the view model as vm and a new DialogActions as click to the layout.
     */
    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(bindLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, DialogActions())
    }

    fun updateEmptyView(show: Boolean) {
        // Looks up tv_no_data inside the recycler view and shows it only when the list is empty;
        // if that view is absent, nothing happens.
        binding.recyclerView.findViewById<View>(R.id.tv_no_data)?.visibility = if (show) View.GONE else View.VISIBLE
    }

    inner class DialogActions {

        /**
         * Both actions only dismiss, so either one ends in onDismiss reporting checkedList.
         */
        fun onCloseClick() {
            dismiss()
        }
        fun onCancelClick() {
            dismiss()
        }
    }


    override fun initView(contentView: View?) {
        super.initView(contentView)
        binding.recyclerView.setBBSAdapter(InnerAdapter(requireView().context))
            .setRefreshEnabled(false)
            .setLoadMoreEnabled(false)
            .setAutoLoadEnabled(false)
            .setLayoutManager(LinearLayoutManager(requireView().context))
            .build()


    }


    inner class InnerAdapter(context: Context) : JPRecyclerViewLoadMoreAdapter<NodeDataBean>(context) {
        override fun getItemLayoutId(position: Int): Int {
            // Position 0 uses the item layout; other positions take the base adapter's layout.
            return when (position) {
                0 -> R.layout.checked_lists_dialog_item_layout
                else -> super.getItemLayoutId(position)
            }
        }

        override fun bindItem(binding: ViewDataBinding, position: Int) {
            if (binding is CheckedListsDialogItemLayoutBinding) {
                val item = data[position]
                binding.vm = item

                // Id 1 shows the department icon and 2 the store icon. Id 3 shows zhiwei when
                // isFlagForPeople is set and people otherwise, 4 shows biaoqian, and any other id
                // falls back to zhiwei.
                binding.imgSrc =  when (currentSelectId) {
                    1 -> R.mipmap.icon_department
                    2 -> R.mipmap.icon_store
                    3 -> if(isFlagForPeople) R.mipmap.icon_zhiwei else R.mipmap.icon_people
                    4 -> R.mipmap.icon_biaoqian
                    else -> R.mipmap.icon_zhiwei
                }

                binding.container.setOnClick {
                    // The item moves from the shown data to checkedList, and then the title and
                    // empty view are recomputed from what is left; for example, 3 rows and one tap
                    // give the count 2.
                    checkedList.add(item)
                    data.remove(item)
                    notifyDataSetChanged()
                    val size = data?.size ?: 0
                    mPageViewModel.title.set("已选(${size})")

                    updateEmptyView(size > 0)
                }
            }
        }

        override fun showFooterViewOfHint(): Boolean {
            return false
        }

        override fun needLoadMore(): Boolean {
            return false
        }
    }

    /**
     * Must run before the methods that read mPageViewModel, since reading a lateinit property
     * before assignment throws.
     */
    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getFragmentViewModel(CheckedListsDialogViewModel::class.java)
        return mPageViewModel
    }

    /**
     * checkedList is reported after the base dismissal, and only if a callback was found.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //回调数据
        mCallback?.onDialogCallback(checkedList)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isFullScreen(): Boolean {
        return true
    }


    interface IDialogCallback: AppDialogCallback{
        fun onDialogCallback(checkedList: ArrayList<NodeDataBean>)
    }

    /**
     * Lets layouts bind an Int drawable resource to an ImageView through app:imgSrc, which
     * InnerAdapter fills through binding.imgSrc.
     */
    object BindingAdapters {
        @JvmStatic
        @BindingAdapter("app:imgSrc")
        fun setImageSrc(imageView: ImageView, imgSrc: Int) {
            imageView.setImageResource(imgSrc)
        }
    }
}
