/*
 * A bottom dialog for picking a start date and an end date on three wheels (year, month and day),
 * which hands both dates to a callback on confirm. initData copies the builder's arguments into
 * the view model. bindData then registers observers that rebuild each wheel's adapter, sets up the
 * wheels and asks for data. The view model's isStart flag decides which date the wheels edit:
 * selectStart and selectEnd set it, and each wheel listener passes a changed index to the request
 * object and then calls setCurrentItem to move the wheels to the stored indices. mPageViewModel is
 * assigned in initViewModel, and every other step reads it.
 */
package com.daldenia.component.lkui.dialog

import databind.DataBindConfig
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.dialog.AppDialogCallback
import com.quarinex.common.dialog.BaseBottomDialog
import com.quarinex.component.dialog.KidDialogFragment
import com.daldenia.component.lkui.R
import com.daldenia.component.lkui.databinding.AppUiDatePickerDialogBinding
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiDatePickerDialogViewModel
import java.lang.reflect.Field
import binding.BR
import wheel.TripleWheelAdapter

/**
 *@description: 日期范围选择弹窗，分为开始和结束日期
 */
class AppUiDatePickerDialog : BaseBottomDialog<AppUiDatePickerDialogBinding>() {

    /**
     * Each wheel, icon and text view is looked up lazily from the fragment's root view on first
     * access, and that first result is cached, a null one included.
     */
    private val yearWheel: WheelView? by lazy {
        view?.findViewById<WheelView?>(R.id.year)
    }
    private val monthWheel: WheelView? by lazy {
        view?.findViewById<WheelView?>(R.id.month)
    }
    private val dayWheel: WheelView? by lazy {
        view?.findViewById<WheelView?>(R.id.day)
    }
    private val startIcon: ImageView? by lazy {
        view?.findViewById<ImageView?>(R.id.iv_date_start)
    }
    private val endIcon: ImageView? by lazy {
        view?.findViewById<ImageView?>(R.id.iv_date_end)
    }
    private val startText: TextView? by lazy {
        view?.findViewById<TextView?>(R.id.tv_date_start)
    }

    private val endText: TextView? by lazy {
        view?.findViewById<TextView?>(R.id.tv_date_end)
    }

    /**
     * Receives both date strings on confirm. initData first takes the listener from
     * KidDialogFragment.getDialogListener, and a callback passed in the arguments replaces it.
     */
    var mCallback: IDatePickerDialogCallback? = null

    /**
     * lateinit, so any read before initViewModel runs throws UninitializedPropertyAccessException.
     */
    lateinit var mPageViewModel: AppUiDatePickerDialogViewModel

    /**
     * Gathers the arguments into a Bundle under the keys "title", "startTime", "endTime" and
     * "callback", which initData reads back under the same keys. build attaches that bundle to a
     * new dialog.
     */
    class DatePickerBuilder {
        var bundle: Bundle = Bundle()

        fun title(title: String?): DatePickerBuilder {
            bundle.putString("title", title)
            return this
        }

        fun startTime(startTime: String?): DatePickerBuilder {
            bundle.putString("startTime", startTime)
            return this
        }

        fun endTime(endTime: String): DatePickerBuilder {
            bundle.putString("endTime", endTime)
            return this
        }

        /**
         * initData reads this value back as IDatePickerDialogCallback, so the object passed here
         * must also implement that interface.
         */
        fun callback(callback: Parcelable): DatePickerBuilder {
            bundle.putParcelable("callback", callback)
            return this
        }

        fun build(): AppUiDatePickerDialog {
            val instance = AppUiDatePickerDialog()
            instance.arguments = bundle
            return instance
        }
    }

    override fun bindLayoutId() = R.layout.app_ui_date_picker_dialog
    /**
     * The layout receives the view model as vm and a new DatePickerActions as click, so the
     * layout's click handlers call into that inner class.
     */
    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(bindLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, DatePickerActions())
    }

    override fun initViewModel(): JPBaseViewModel = getFragmentViewModel(AppUiDatePickerDialogViewModel::class.java).also {
        mPageViewModel = it
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * 设置初始化当前item
     */
    fun setCurrentItem(isStart:Boolean){
        // Moves all three wheels to the index held in the first element of the stored start pairs
        // or end pairs. A missing value falls back to index 0, for example currentYear holding
        // null puts the year wheel at its first item.
        if (isStart){
            dayWheel?.setCurrentItem(mPageViewModel.currentDay.value?.first ?: 0)
            monthWheel?.setCurrentItem(mPageViewModel.currentMonth.value?.first ?: 0)
            yearWheel?.setCurrentItem(mPageViewModel.currentYear.value?.first ?: 0)

        }else{
            dayWheel?.setCurrentItem(mPageViewModel.currentDayEnd.value?.first ?: 0)
            monthWheel?.setCurrentItem(mPageViewModel.currentMonthEnd.value?.first ?: 0)
            yearWheel?.setCurrentItem(mPageViewModel.currentYearEnd.value?.first ?: 0)

        }
    }

    /**
     * These handlers are reached from the layout through the click binding parameter.
     */
    inner class DatePickerActions {
        fun dismissDialog() {
            dismissAllowingStateLoss()
        }

        /**
         * Either date may be null, since both are passed exactly as the view model holds them.
         * With no callback set, the dialog is only dismissed.
         */
        fun confirm() {
             mCallback?.onDatePickerDialogDialogCallback(mPageViewModel.currentStartDate.value,mPageViewModel.currentEndDate.value)
            dismissAllowingStateLoss()
        }

        /**
         * The end text and end icon take the primary colour and the start ones are muted. Colours
         * change only while a context exists, but the flag change and the wheel sync always run.
         */
        fun selectEnd() {
            mPageViewModel.isStart = false
            context?.let {
                startText?.setTextColor(ContextCompat.getColor(it, R.color.app_common_theme_text_color_1))
                endText?.setTextColor(ContextCompat.getColor(it, R.color.theme_primary_color))
                startIcon?.setColorFilter(ContextCompat.getColor(it, R.color.app_common_theme_text_color_4))
                endIcon?.setColorFilter(ContextCompat.getColor(it, R.color.theme_primary_color))
            }
            setCurrentItem(false)
        }

        /**
         * Mirror of selectEnd: the start side gets the primary colour and the wheels jump to the
         * stored start date.
         */
        fun selectStart() {
            mPageViewModel.isStart = true
            context?.let {
                startText?.setTextColor(ContextCompat.getColor(it, R.color.theme_primary_color))
                endText?.setTextColor(ContextCompat.getColor(it, R.color.app_common_theme_text_color_1))
                startIcon?.setColorFilter(ContextCompat.getColor(it, R.color.theme_primary_color))
                endIcon?.setColorFilter(ContextCompat.getColor(it, R.color.app_common_theme_text_color_4))
            }
            setCurrentItem(true)
        }
    }

    interface IDatePickerDialogCallback : AppDialogCallback {
        fun onDatePickerDialogDialogCallback(startDate: String?,endDate: String?)
    }

    private fun setWheelVisibleCount(wheel: WheelView?){
        var item: Field? = null
        try {
            // Looks up WheelView's declared field "itemsVisible" by reflection. If the field does not
            // exist, the stack trace is printed and the wheel keeps its default.
            item = WheelView::class.java.getDeclaredField("itemsVisible")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        if (item != null) {
            item.isAccessible = true
        }
        if (item != null) {
            try {
                // Sets the wheel's private itemsVisible field to 7. An IllegalAccessException is
                // printed and ignored, so the wheel keeps its default count.
                item[wheel] = 7
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 请求数据
     */
    private fun requestData(){
        // Called at the end of bindData, after the year, month and day array observers are
        // registered.
        mPageViewModel.request.initSelection()
    }


    override fun initData(arguments: Bundle?, savedInstanceState: Bundle?) {
        // A missing title falls back to "选择日期". startTime and endTime are copied as given and may
        // be null.
        mCallback = KidDialogFragment.getDialogListener(this,IDatePickerDialogCallback::class.java)
        arguments?.let {
            mCallback = it.getParcelable<IDatePickerDialogCallback>("callback") ?: mCallback
            mPageViewModel.title.set(it.getString("title") ?: "选择日期")
            mPageViewModel.startTime = it.getString("startTime")
            mPageViewModel.endTime = it.getString("endTime")
        }
    }

    /**
     * Observers are registered before requestData runs, so each array the view model publishes
     * replaces that wheel's adapter. The wheels are set to non-cyclic, with a 2.4 line spacing and
     * 7 visible items.
     */
    override fun bindData(savedInstanceState: Bundle?) {
        setLiveDataObserver(mPageViewModel.yearArray, Observer {
            yearWheel?.adapter = TripleWheelAdapter(it)
        })
        setLiveDataObserver(mPageViewModel.monthArray, Observer {
            monthWheel?.adapter = TripleWheelAdapter(it)
        })
        setLiveDataObserver(mPageViewModel.dayArray, Observer {
            dayWheel?.adapter = TripleWheelAdapter(it)
        })
        yearWheel?.setCyclic(false)
        monthWheel?.setCyclic(false)
        dayWheel?.setCyclic(false)
        yearWheel?.setLineSpacingMultiplier(2.4f)
        monthWheel?.setLineSpacingMultiplier(2.4f)
        dayWheel?.setLineSpacingMultiplier(2.4f)
        setWheelVisibleCount(yearWheel)
        setWheelVisibleCount(monthWheel)
        setWheelVisibleCount(dayWheel)
        yearWheel?.setOnItemSelectedListener(object : OnItemSelectedListener{
            override fun onItemSelected(index: Int) {
                // The listener acts only when the chosen index differs from the stored index for
                // the side being edited. For example, picking index 3 while currentYear holds 3
                // does nothing. Otherwise the request object takes the new year, and
                // setCurrentItem moves all three wheels to whatever indices are then stored.
                val boolean = if (mPageViewModel.isStart){
                    index != (mPageViewModel.currentYear.value?.first ?: 0)
                }else{
                    index != (mPageViewModel.currentYearEnd.value?.first ?: 0)
                }
                if (boolean){
                    mPageViewModel.request.onYearSelected(index,mPageViewModel.isStart)
                    setCurrentItem(mPageViewModel.isStart)
                }
            }
        })
        monthWheel?.setOnItemSelectedListener(object : OnItemSelectedListener{
            override fun onItemSelected(index: Int) {
                // Same check as the year listener, compared against currentMonth or
                // currentMonthEnd.
                val boolean = if (mPageViewModel.isStart){
                    index != (mPageViewModel.currentMonth.value?.first ?: 0)
                }else{
                    index != (mPageViewModel.currentMonthEnd.value?.first ?: 0)
                }
                if (boolean){
                    mPageViewModel.request.onMonthSelected(index,mPageViewModel.isStart)
                    setCurrentItem(mPageViewModel.isStart)
                }
            }
        })
        dayWheel?.setOnItemSelectedListener(object : OnItemSelectedListener{
            override fun onItemSelected(index: Int) {
                // Same check again, compared against currentDay or currentDayEnd.
                val boolean = if (mPageViewModel.isStart){
                    index != (mPageViewModel.currentDay.value?.first?: 0)
                }else{
                    index != (mPageViewModel.currentDayEnd.value?.first ?: 0)
                }
                if (boolean){
                    mPageViewModel.request.onDaySelected(index,mPageViewModel.isStart)
                    setCurrentItem(mPageViewModel.isStart)
                }
            }
        })
        requestData()
        // The dialog starts with the wheels on the stored start-date indices, regardless of the
        // isStart value at this point.
        setCurrentItem(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
