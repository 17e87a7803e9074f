/*
 * Lets the user enter one batch record for a returned product: validation barcode, batch number,
 * production date, expiry date and quantity. An activity-scoped PosBatchInputViewModel delivers an
 * (AddBatchInfo, product) pair; the fragment stores it, moves the host activity to page 1, and
 * enables or clears each field according to the product's batch control flags. Confirm validates
 * the fields and the quantity total, writes them into the edited or a new AddBatchInfo in the
 * product's list, and posts the product back. Scan results come back as EventBus events, so
 * registration spans onCreate to onDestroy.
 */
package com.quarinex.pos.ui.returnbatch

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.TimeUtils
import com.quarinex.common.base.BSBaseFragment
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.pos.R
import com.quarinex.pos.model.AddBatchInfo
import com.quarinex.pos.model.PosBaseProductModel
import com.quarinex.pos.model.QueryBatchInfoResponse
import com.quarinex.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

class PosBatchInputFragment : BSBaseFragment<BSBaseView, BSBasePresenterImpl<BSBaseView>>() {

    /**
     * Control flags of the product being edited; null until the observer accepts a pair with
     * non-null control, and both refreshViews and validateInput read it.
     */
    private var batchControl: QueryBatchInfoResponse.QueryBatchInfo? = null
    /**
     * Record being edited; null means a new record, which saveBatchInfo creates and appends to the
     * product's list on confirm.
     */
    private var addBatchInfo: AddBatchInfo? = null
    private var product: PosBaseProductModel? = null
    private var viewModel: PosBatchInputViewModel? = null

    override fun createPresenter() = BSBasePresenterImpl<BSBaseView>()

    override fun getLayoutId(): Int = R.layout.pos_batch_input_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so other pages of the same activity share these LiveData
        // objects.
        viewModel = ViewModelProvider(requireActivity()).get(PosBatchInputViewModel::class.java)
        // The pair's first value is the record (null for a new one) and its second the product; a
        // product without control data is rejected here, leaving the page and stored state
        // unchanged.
        viewModel?.editBatchDetailLiveData?.observe(this) {
            if (it.second._batchControl == null) {
                ToastUtils.showShort("此商品效期控制信息为空")
                return@observe
            }
            (activity as? PosBatchInputActivity)?.goToPage(1)
            addBatchInfo = it.first
            product = it.second
            batchControl = it.second._batchControl
            refreshViews()
        }
        bindListeners()
    }

    /**
     * 0 sends the picked date to stime and 1 to etime; read by the picker callback built in
     * initTimePicker.
     */
    private var pickerTarget = 0// 用于区分时间选择器弹窗作用目标

    private var timePicker: TimePickerView? = null

    /**
     * Initialised by initTimePicker at the end of bindListeners, before any click handler can run.
     */
    private lateinit var pickerBuilder: TimePickerBuilder

    private fun bindListeners() {
        (getCachedView(R.id.iv_scan)!! as ImageView).setOnClickListener {
            (getCachedView(R.id.edt_barcode)!! as EditText).setText("") //重新扫描需要清空当前扫描结果
            // Opens the scan page with callbackName queryValCode; the result arrives in
            // onEventMainThread, which matches that same name.
            Router.getInstance()
                    .build("lsscan")
                    .withString("type", "3")
                    .withString("callbackName", "queryValCode")
                    .navigation(mContext)
        }

        (getCachedView(R.id.iv_subtract)!! as ImageView).setOnClickListener {
            // Non-numeric text is caught and leaves the value as it is; the decrement stops at
            // zero, so 1 becomes 0 but 0 stays 0.
            val num = (getCachedView(R.id.number)!! as TextView).text.toString().trim { it <= ' ' }
            try {
                val number = num.toInt()
                if (number > 0) {
                    (getCachedView(R.id.number)!! as TextView).text = (number - 1).toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (getCachedView(R.id.iv_add)!! as ImageView).setOnClickListener {
            val num = (getCachedView(R.id.number)!! as TextView).text.toString().trim { it <= ' ' }
            try {
                // No upper bound here; validateInput checks the total against the product count.
                val number = num.toInt()
                (getCachedView(R.id.number)!! as TextView).text = (number + 1).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        (getCachedView(R.id.stime)!! as TextView).setOnClickListener {
            DeviceUtil.hideSoftInput(getCachedView(R.id.stime)!! as TextView)
            pickerTarget = 0
            // Each open resets the type to year, month and day only, overriding the builder's
            // default, and rebuilds the picker so the new type applies.
            pickerBuilder.setType(booleanArrayOf(true, true, true, false, false, false))
            timePicker = pickerBuilder.build()
            timePicker?.show()
        }
        (getCachedView(R.id.etime)!! as TextView).setOnClickListener {
            DeviceUtil.hideSoftInput(getCachedView(R.id.stime)!! as TextView)
            // Target 1 routes the picked date into etime.
            pickerTarget = 1
            pickerBuilder.setType(booleanArrayOf(true, true, true, false, false, false))
            timePicker = pickerBuilder.build()
            timePicker?.show()
        }
        (getCachedView(R.id.comfirm)!! as TextView).setOnClickListener {
            // saveBatchInfo changes the product's batch list in place before the product is posted
            // for observers to refresh.
            if (validateInput()) {
                saveBatchInfo()
                viewModel?.refreshProductBatchLiveData?.postValue(product)
            }
        }
        initTimePicker()
    }

    private fun refreshViews() {
        // With no record, the fields are filled from a fresh AddBatchInfo's defaults.
        val info = addBatchInfo ?: AddBatchInfo()
        (getCachedView(R.id.number)!! as TextView).text = info.number.toString()
        // Non-null here because the observer returns early when control is missing.
        val control = this.batchControl!!
        // Each of the four flags either enables its field with the stored value or disables it,
        // clears it and shows a placeholder, so saveBatchInfo stores empty text for fields that
        // are not required.
        if (control.isMustInputValidateCode) {
            (getCachedView(R.id.edt_barcode)!! as EditText).setText(info.valBarCode
                    ?: "")
            (getCachedView(R.id.edt_barcode)!! as EditText).isEnabled = true
            (getCachedView(R.id.iv_scan)!! as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.edt_barcode)!! as EditText).setHint("请扫描效期条码")
        } else {
            (getCachedView(R.id.edt_barcode)!! as EditText).setText("")
            (getCachedView(R.id.edt_barcode)!! as EditText).setHint("--  ")
            (getCachedView(R.id.edt_barcode)!! as EditText).isEnabled = false
            (getCachedView(R.id.iv_scan)!! as ImageView).visibility = View.GONE
        }
        if (control.isMustInputBatchNo) {
            (getCachedView(R.id.batchno)!! as EditText).isEnabled = true
            (getCachedView(R.id.batchno)!! as EditText).setText(info.batchNo)
            (getCachedView(R.id.batchno)!! as EditText).hint = "请输入批号"
        } else {
            (getCachedView(R.id.batchno)!! as EditText).isEnabled = false
            (getCachedView(R.id.batchno)!! as EditText).hint = "--  "
            (getCachedView(R.id.batchno)!! as EditText).setText("")
        }
        if (control.isMustInputProduceDate) {
            (getCachedView(R.id.stime)!! as TextView).isClickable = true
            (getCachedView(R.id.stime)!! as TextView).text = info.startTime
            (getCachedView(R.id.stime)!! as TextView).isEnabled = true
            (getCachedView(R.id.stime)!! as TextView).hint = "请输入生产日期"
        } else {
            (getCachedView(R.id.stime)!! as TextView).isEnabled = false
            (getCachedView(R.id.stime)!! as TextView).isClickable = false
            (getCachedView(R.id.stime)!! as TextView).hint = "--  "
            (getCachedView(R.id.stime)!! as TextView).text = ""
        }
        if (control.isMustInputExpireDate) {
            (getCachedView(R.id.etime)!! as TextView).isEnabled = true
            (getCachedView(R.id.etime)!! as TextView).isClickable = true
            (getCachedView(R.id.etime)!! as TextView).text = info.endTime
            (getCachedView(R.id.etime)!! as TextView).hint = "请输入到期日期"
        } else {
            (getCachedView(R.id.etime)!! as TextView).text = ""
            (getCachedView(R.id.etime)!! as TextView).hint = "--  "
            (getCachedView(R.id.etime)!! as TextView).isClickable = false
            (getCachedView(R.id.etime)!! as TextView).isEnabled = false
        }
    }

    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        // Sets the calendar to its own current year, month and day, so the picker opens on today.
        selectedDate[selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH]] = selectedDate[Calendar.DATE]
        val startDate = Calendar.getInstance()
        // The picker only allows dates from 2000-01-01 through 2100-12-31.
        startDate[2000, Calendar.JANUARY] = 1
        val endDate = Calendar.getInstance()
        endDate[2100, Calendar.DECEMBER] = 31
        pickerBuilder = TimePickerBuilder(activity
        ) { dt: Date?, _: View? ->
            when (pickerTarget) {
                // The date is written as eight-digit yyyyMMdd text, which validateInput checks for
                // non-empty and saveBatchInfo stores as is.
                0 -> (getCachedView(R.id.stime)!! as TextView).text = TimeUtils.date2String(dt, "yyyyMMdd")
                1 -> (getCachedView(R.id.etime)!! as TextView).text = TimeUtils.date2String(dt, "yyyyMMdd")
            }
        }.apply {
            setDate(selectedDate)
            setRangDate(startDate, endDate)
            // The custom layout's finish button commits the selection through returnData, which
            // calls the callback above, then dismisses; timePicker is set by the click handler
            // before show, so it is non-null here.
            setLayoutRes(R.layout.pos_pickerview_custom_lunar) { v ->
                val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                tvFinish.setOnClickListener {
                    timePicker!!.returnData()
                    timePicker!!.dismiss()
                }
            }
            // Default type with hour and minute columns; both click handlers replace it with
            // date-only before every build.
            setType(booleanArrayOf(true, true, true, true, true, false))
            isCenterLabel(false)
            setDividerColor(resources.getColor(R.color.line_color))
        }
    }


    /**
     * Checks run in order and the first failure shows its toast and returns false, so only one
     * message appears per confirm.
     */
    private fun validateInput(): Boolean {
        if (this.batchControl == null) {
            showToast("效期录入控制信息不能为空")
            return false
        }
        if (this.batchControl!!.isMustInputValidateCode &&
                TextUtils.isEmpty((this.getCachedView(R.id.edt_barcode)!! as EditText).text.toString())) {
            showToast("请输入效期条码")
            return false
        }
        if (this.batchControl!!.isMustInputBatchNo &&
                TextUtils.isEmpty((this.getCachedView(R.id.batchno)!! as EditText).text.toString().trim { it <= ' ' })) {
            showToast("请输入批号")
            return false
        }
        if (this.batchControl!!.isMustInputProduceDate &&
                TextUtils.isEmpty((this.getCachedView(R.id.stime)!! as TextView).text.toString())) {
            showToast("请输入生产日期")
            return false
        }
        if (this.batchControl!!.isMustInputExpireDate &&
                TextUtils.isEmpty((this.getCachedView(R.id.etime)!! as TextView).text.toString())) {
            showToast("请输入到期日期")
            return false
        }
        if (TextUtils.isEmpty((this.getCachedView(R.id.number)!! as TextView).text.toString()) ||
                (this.getCachedView(R.id.number)!! as TextView).text.toString().trim { it <= ' ' }.toInt() == 0) {
            showToast("请输入退货数量")
            return false
        }
        // Sum of every other record in the product's batch list plus the itemBatchInfoSale
        // entries; the edited record is skipped so its old number is not counted twice.
        var sum = 0
        this.product?._batchInfoList?.forEach {
            //sum不计算自身的 即当前编辑条目影响的
            if (it != this.addBatchInfo) {
                sum += it.number
            }
        }
        this.product?.itemBatchInfoSale?.forEach {
            sum += it.number
        }
        // The elvis binds tighter than the comparison, so a null product counts as 0. Example:
        // count 10, other records 3 and sale entries 4 give sum 7, so entering 4 makes 11 > 10 and
        // the toast says at most 3.
        if (((this.getCachedView(R.id.number)!! as TextView).text.toString().trim { it <= ' ' }.toInt() + sum) >
                this.product?._count ?: 0) {
            val countMax = (this.product?._count ?: 0) - sum
            showToast("数量最多可输入$countMax")
            return false
        }
        return true
    }

    private fun saveBatchInfo() {
        // A new record is added to the list before its fields are set; the list holds the same
        // reference, so the assignments below show up there.
        if (this.addBatchInfo == null) {
            this.addBatchInfo = AddBatchInfo()
            this.product?._batchInfoList?.add(addBatchInfo!!)
        }
        this.addBatchInfo?.batchNo = (this.getCachedView(R.id.batchno)!! as EditText).text.toString()
        this.addBatchInfo?.valBarCode = (this.getCachedView(R.id.edt_barcode)!! as EditText).text.toString()
        this.addBatchInfo?.startTime = (this.getCachedView(R.id.stime)!! as TextView).text.toString()
        this.addBatchInfo?.endTime = (this.getCachedView(R.id.etime)!! as TextView).text.toString()
        // Already parsed successfully by validateInput, which runs before this.
        this.addBatchInfo?.number = (this.getCachedView(R.id.number)!! as TextView).text.toString().toInt()
    }

    /**
     * Runs on the main thread, handles only events tagged queryValCode, and ignores empty results,
     * leaving the field as the scan button cleared it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LSScanToH5Event) {
        if (TextUtils.equals("queryValCode", event.h5CallBack)) {
            val barCode = event.scanResult
            if (!TextUtils.isEmpty(barCode)) {
                (getCachedView(R.id.edt_barcode)!! as EditText).setText(barCode)
            }
        }
    }

    /**
     * Views of the current view hierarchy keyed by id; cleared in onDestroyView so a recreated
     * view never receives stale views.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns null when the view is not created yet or the id is absent, and nulls are not cached,
     * so later calls look again; callers use !!, so calling before onViewCreated or after
     * onDestroyView throws.
     */
    fun getCachedView(viewId: Int): View? {
        if (!viewCache.containsKey(viewId)) {
            val view = this.view?.findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return viewCache[viewId]
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        // Unregisters before super, matching the registration in onCreate, so events stop arriving
        // once the fragment is destroyed.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

}
