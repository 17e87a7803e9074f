/*
 * Collects a batch number, expiry barcode, production date and expiration date for one goods item
 * and hands them back to the launching screen as intent extras with result code 1001. initData
 * reads the goods code and format from the intent, looks up the item's batch record and the
 * barcode rule settings in AppConfigStore, and uses the record's flags to hide or relax each input
 * row. The submit listener then checks required fields, the barcode rule chosen in initData and
 * allowed characters, in that order. Both date fields share one picker path: a click records which
 * field is the target, and the pick callback rejects bad ranges through getDateInterval. Every
 * view lookup goes through findCachedView.
 */
package com.telvivio.model_offline_check.activity.startcheck

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.daomodel.BatchGoodsDetilsModel
import com.telvivio.model_offline_check.presenter.OffLineCheckPresenter
import com.telvivio.model_offline_check.presenter.OffLineCheckView

import offlinedata.AppConfigStore
import router.Route
import com.bigkoo.pickerview.builder.TimePickerBuilder

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

@Route(path = "offlineinputgoodsdate")
class OffLineInputGoodsDateActivity : BSBaseActivity<OffLineCheckView, OffLineCheckPresenter>() {
    /**
     * Views found by id, kept for reuse; an id whose lookup returns null is not stored, so it is
     * looked up again on each call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    private var datePicker: TimePickerBuilder? = null

    /**
     * Most recently built picker; a new builder and picker are made on each date-field click.
     */
    private var pickerView: com.bigkoo.pickerview.view.TimePickerView? = null
    /**
     * Which field the picker fills: 0 is the production date, 1 the expiration date. The click
     * listeners set it just before showDatePicker and the pick callback reads it later, so it must
     * be set first.
     */
    private var dateTarget: Int = 0
    /**
     * Batch record for the goods code; null when the lookup finds nothing or the store is missing,
     * in which case every input row is hidden.
     */
    private var goodsDetails: BatchGoodsDetilsModel? = null
    /**
     * Expiry barcode rule chosen in initData from the two config strings: 0 no rule, 1 prefix and
     * length, 2 prefix only, 3 length only. classifyBarcode switches on it.
     */
    private var validationMode = 0
    /**
     * Allowed barcode prefixes, split from the comma-separated prefix setting; stays null in modes
     * 0 and 3.
     */
    private var prefixes: List<String>? = null
    private var barcodePrefix = ""
    /**
     * Required barcode length as text; classifyBarcode parses it with toInt in modes 1 and 3, so
     * it must hold a whole number there.
     */
    private var barcodeLength = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_off_line_input_date_goods
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = findCachedView(R.id.title_bar) as TitleBarLayout?
        StatusBarUtil.setStatusBar(this, titleBar, R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.initTitleBar((findCachedView(R.id.title_bar) as TitleBarLayout?), this, "添加新效期")
        initData()
        initListeners()
    }

    private fun initData() {
        // goodsCode selects the batch record; goodsFormat is only displayed.
        val code = intent.getStringExtra("goodsCode")
        val goodsFormat = intent.getStringExtra("goodsFormat")

        val appConfigHelper = getConfigHelper()

        // A missing store or setting becomes an empty string, which the mode selection below
        // treats as no rule.
        barcodePrefix = appConfigHelper?.getString("PERIODBARCODEPREFIX", "") ?: ""
        barcodeLength = appConfigHelper?.getString("PERIODBARCODECOUNT", "") ?: ""

        goodsDetails = getConfigHelper()?.getBatchGoodsDetails(code)

        if (goodsDetails != null) {
            // Each flag works the same way: "0" hides the row, "2" keeps it but marks it optional
            // in the hint, and any other value leaves it shown and required at submit.
            if (TextUtils.equals("0", goodsDetails?.is_batch_num)) {
                (findCachedView(R.id.check_input_goods_date_linear_one) as ConstraintLayout).visibility =
                    View.GONE
            } else if (TextUtils.equals("2", goodsDetails?.is_batch_num)){
                (findCachedView(R.id.input_date_batch_number) as EditText).setHint("请填写批号(非必填)")
            }

            if (TextUtils.equals("0", goodsDetails?.is_expirate_date)) {
                (findCachedView(R.id.check_input_goods_date_linear_four) as ConstraintLayout).visibility =
                    View.GONE
            } else if (TextUtils.equals("2", goodsDetails?.is_expirate_date)){
                (findCachedView(R.id.input_date_last_date) as TextView).hint = "请选择到期日期(非必填)"
            }
            if (TextUtils.equals("0", goodsDetails?.is_product_date)) {
                (findCachedView(R.id.check_input_goods_date_linear_three) as ConstraintLayout).visibility =
                    View.GONE
            } else if (TextUtils.equals("2", goodsDetails?.is_product_date)){
                (findCachedView(R.id.input_date_dom) as TextView).hint = "请选择生产日期(非必填)"
            }
            if (TextUtils.equals("0", goodsDetails?.is_validity_code)) {
                (findCachedView(R.id.check_input_goods_date_linear_two) as ConstraintLayout).visibility =
                    View.GONE
            } else if (TextUtils.equals("2", goodsDetails?.is_validity_code)){
                (findCachedView(R.id.check_input_goods_num) as EditText).hint = "请输入效期条码(非必填)"
            }
            (findCachedView(R.id.check_input_goods_name) as TextView).text = goodsDetails?.goods_name
        } else {
            (findCachedView(R.id.check_input_goods_date_linear_one) as ConstraintLayout).visibility =
                View.GONE
            (findCachedView(R.id.check_input_goods_date_linear_four) as ConstraintLayout).visibility =
                View.GONE
            (findCachedView(R.id.check_input_goods_date_linear_three) as ConstraintLayout).visibility =
                View.GONE
            (findCachedView(R.id.check_input_goods_date_linear_two) as ConstraintLayout).visibility =
                View.GONE
            (findCachedView(R.id.check_input_goods_name) as TextView).text = ""
            // With no record all four rows are now hidden, so submit skips every required check
            // and the barcode rule check for them.
            showToast("未获取到当前商品效期档案,请重新尝试!")
        }

        val prefixLength = barcodePrefix.length
        // Exactly one branch matches, since each of the two strings is either empty or not.
        // Example: prefix "69,70" with count "13" gives mode 1 with prefixes ["69", "70"]; prefix
        // "" with count "13" gives mode 3.
        when {
            // 模式0：无规则
            prefixLength == 0 && barcodeLength.isEmpty() -> {
                validationMode = 0
            }

            // 模式1：双规则
            barcodePrefix.isNotEmpty() && barcodeLength.isNotEmpty() -> {

                validationMode = 1
                prefixes = barcodePrefix.split(",")
            }

            // 模式2：仅前缀
            barcodePrefix.isNotEmpty() && barcodeLength.isEmpty() -> {

                validationMode = 2
                prefixes = barcodePrefix.split(",")
            }

            // 模式3：仅位数
            prefixLength == 0 && barcodeLength.isNotEmpty() -> {

                validationMode = 3
            }
        }

        (findCachedView(R.id.check_input_goods_format) as TextView).text = goodsFormat
    }



    private fun initListeners() {
        (findCachedView(R.id.offline_add_new_date_cancel) as TextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        (findCachedView(R.id.offline_add_new_date_right) as TextView).setOnClickListener(object :


            View.OnClickListener {
            override fun onClick(view: View?) {
                // All four fields are read even when their rows are hidden; hidden rows are only
                // skipped by the required checks below.
                val batchNum =
                    (findCachedView(R.id.input_date_batch_number) as EditText).text.toString().trim()
                val validity =
                    (findCachedView(R.id.check_input_goods_num) as EditText).text.toString().trim()
                val productionDate =
                    (findCachedView(R.id.input_date_dom) as TextView).text.toString().trim()
                val expirationDate =
                    (findCachedView(R.id.input_date_last_date) as TextView).text.toString().trim()

                // A field is required only when its flag is not "2", its row is visible and it is
                // empty; the first failing field shows its message and stops submission.
                if (!TextUtils.equals("2", goodsDetails?.is_batch_num) && (findCachedView(R.id.check_input_goods_date_linear_one) as ConstraintLayout).visibility == View.VISIBLE && TextUtils.isEmpty(
                        batchNum
                    )
                ) {
                    showToast("请维护批号信息")
                    return
                }
                if (!TextUtils.equals("2", goodsDetails?.is_validity_code) && (findCachedView(R.id.check_input_goods_date_linear_two) as ConstraintLayout).visibility == View.VISIBLE&& TextUtils.isEmpty(
                        validity
                    )
                ) {
                    showToast("请维护效期条码")
                    return
                }
                if (!TextUtils.equals("2", goodsDetails?.is_product_date) && (findCachedView(R.id.check_input_goods_date_linear_three) as ConstraintLayout).visibility == View.VISIBLE && TextUtils.isEmpty(
                        productionDate
                    )
                ) {
                    showToast("请维护生产日期")
                    return
                }
                if (!TextUtils.equals("2", goodsDetails?.is_expirate_date) && (findCachedView(R.id.check_input_goods_date_linear_four) as ConstraintLayout).visibility == View.VISIBLE && TextUtils.isEmpty(
                        expirationDate
                    )
                ) {
                    showToast("请维护到期日期")
                    return
                }
                // The barcode rule applies only to a visible, non-empty barcode, so an optional
                // field left blank passes. classifyBarcode returns -1 for a prefix mismatch and 0
                // for a length mismatch.
                if ((findCachedView(R.id.check_input_goods_date_linear_two) as ConstraintLayout).visibility == View.VISIBLE && validity.isNotEmpty()) {

                    when (classifyBarcode(validity)) {
                        -1 -> {
                            showToast("效期条码不符合效期条码前缀规则")
                            return
                        }
                        0 -> {
                            showToast("效期条码不符合效期条码位数规则")
                            return
                        }
                        else -> {} // 验证通过
                    }
                }
                // Runs after the rule check, so a barcode that breaks its rule reports that first
                // even if it also has special characters.
                if (hasSpecialChars(batchNum)){
                    showToast("批号内容有特殊字符")
                    return
                }
                if (hasSpecialChars(validity)){
                    showToast("效期条码内容有特殊字符")
                    return
                }

                // Values go back in this screen's own launching intent; the caller reads them from
                // the 1001 result.
                intent.putExtra("batch_num", batchNum)
                intent.putExtra("validity_bar_code", validity)
                intent.putExtra("product_date", productionDate)
                intent.putExtra("expirate_date", expirationDate)
                setResult(1001, intent)
                finish()
            }
        })
        (findCachedView(R.id.input_date_dom) as TextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Production date target; the picker opens on the first day of the current month.
                dateTarget = 0
                showDatePicker()
            }
        })
        (findCachedView(R.id.input_date_last_date) as TextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Expiration date target; the picker opens on today.
                dateTarget = 1
                showDatePicker()
            }
        })
    }

    override fun createPresenter(): OffLineCheckPresenter {
        return OffLineCheckPresenter()
    }


    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker() {
        // c[year, month] = day calls Calendar.set(year, month, date) and keeps the current year
        // and month. Production sets day 1; expiration sets today's own day, so it opens unchanged
        // on today.
        val c = Calendar.getInstance()
        if (dateTarget == 0) {
            c[c[Calendar.YEAR], c[Calendar.MONTH]] = 1
        } else {
            c[c[Calendar.YEAR], c[Calendar.MONTH]] = c[Calendar.DAY_OF_MONTH]
        }

        // The selectable range runs from January 1 five years before the current year up to
        // December 31, 2100; in 2025 the earliest date is 20200101.
        val startDate = Calendar.getInstance()
        startDate[c[Calendar.YEAR] - 5, 0] = 1
        val endDate = Calendar.getInstance()
        endDate[2100, Calendar.DECEMBER] = 31
        //时间选择器
        datePicker = TimePickerBuilder(
            this,
            { date, v -> //选中事件回调
                when (dateTarget) {
                    0 -> {
                        // The pick is written as yyyyMMdd first because getDateInterval reads both
                        // fields' text; this field is then cleared again if production falls after
                        // expiration or the span exceeds 90 days. Example: expiration 20240415 and
                        // production 20240101 give 105, so production is cleared.
                        val sdf = SimpleDateFormat("yyyyMMdd")
                        (findCachedView(R.id.input_date_dom) as TextView?)?.text = sdf.format(date)
                        if (getDateInterval() < 0) {
                            showToast("开始时间不能大于结束时间")
                            (findCachedView(R.id.input_date_dom) as TextView?)?.text = ""
                        } else if (getDateInterval() > 90) {
                            showToast("日期跨度不得超过3个月")
                            (findCachedView(R.id.input_date_dom) as TextView?)?.text = ""
                        }
                    }
                    1 -> {
                        // Same checks for the expiration field; while production is still empty
                        // the interval is 0 and the pick stays.
                        val sdf = SimpleDateFormat("yyyyMMdd")
                        (findCachedView(R.id.input_date_last_date) as TextView?)?.text =
                            sdf.format(date)
                        if (getDateInterval() < 0) {
                            showToast("结束时间不能小于开始时间")
                            (findCachedView(R.id.input_date_last_date) as TextView?)?.text = ""
                        } else if (getDateInterval() > 90) {
                            showToast("日期跨度不得超过3个月")
                            (findCachedView(R.id.input_date_last_date) as TextView?)?.text = ""
                        }
                    }
                }
            })
            .isCyclic(true)
            .setDate(c)
            .setRangDate(startDate, endDate)
            .setType(
                booleanArrayOf(
                    true, true, true, false, false,
                    false
                )
            )
            .isDialog(false)
            .setDividerColor(resources.getColor(R.color.line_color))
            .setDecorView(
                this.window.decorView
                        .findViewById<View>(android.R.id.content) as ViewGroup
            )
        DeviceUtil.hideSoftInput(this.window.decorView)
        // Runs only after the builder above is fully configured, because adjustPickerDialog builds
        // from datePicker.
        adjustPickerDialog()
    }

    private fun adjustPickerDialog() {
        // build makes a fresh picker from the current builder and replaces any earlier one in
        // pickerView.
        pickerView = datePicker?.build()
        // Full-width layout anchored to the bottom for the picker's container.
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        lp.leftMargin = 0
        lp.rightMargin = 0
        // The !! throws if the picker or its container is null; the dialog calls below are skipped
        // by ?. when there is no dialog.
        pickerView?.dialogContainerLayout!!.layoutParams = lp
        pickerView?.dialog?.window?.setGravity(Gravity.BOTTOM)
        pickerView?.dialog?.window?.setLayout(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        pickerView?.show()
    }

    /**
     * Number of days between the two fields. For example, 20240101 to 20240301 gives
     * 60. The result is 0 while either field is empty, so the range checks pass until both
     * are set. A text that does not parse as yyyyMMdd is rethrown unchecked.
     */
    @SuppressLint("SimpleDateFormat")
    fun getDateInterval(): Int {
        var day = 0
        val ds = (findCachedView(R.id.input_date_dom) as TextView?)?.text
        val de = (findCachedView(R.id.input_date_last_date) as TextView?)?.text
        val sBegin = String.format("%s", ds)
        val sEnd = String.format("%s", de)
        if (!TextUtils.isEmpty(sBegin) && !TextUtils.isEmpty(sEnd)) {
            val fmt = SimpleDateFormat("yyyyMMdd")
            val d1 = Calendar.getInstance()
            val d2 = Calendar.getInstance()
            try {
                d1.time = fmt.parse(sBegin)
                d2.time = fmt.parse(sEnd)
                // Dividing milliseconds by 86400000 and rounding absorbs a day that is an hour
                // short or long from daylight-saving shifts: 23 hours gives 0.958, which rounds to
                // 1.
                day = Math.round((d2.timeInMillis - d1.timeInMillis) / 86400000.0).toInt()
            } catch (e: ParseException) {
                throw RuntimeException(e)
            }
        }
        return day
    }

    private fun getConfigHelper(): AppConfigStore? {
        return AppConfigStore.getInstance()
    }

    /**
     * Drops all cached views, so later lookups go back to findViewById.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view or looks it up with findViewById, caching only a non-null result;
     * callers cast the result, so a missing id fails at the cast site.
     */
    fun findCachedView(viewId: Int): View? {
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            cachedView = findViewById(viewId)
            if (cachedView != null) {
                viewCache[viewId] = cachedView
            } else {
                return null
            }
        }
        return cachedView
    }

    /**
     * Returns 1 when the barcode passes, -1 when no prefix matches and 0 when the length is wrong.
     * Mode 1 checks length first: with prefixes ["69"] and length 13, "6912345678901" gives 1,
     * "7012345678901" gives -1 and "691234" gives 0.
     */
    private fun classifyBarcode(barcode: String): Int {
        return when (validationMode) {
            0 -> 1
            1 -> {
                if (barcode.length == barcodeLength.toInt()) {
                    prefixes?.any { barcode.startsWith(it) }?.let { if (it) 1 else -1 } ?: 0
                } else 0
            }
            // initData sets prefixes whenever it picks mode 2, so the ?: 0 fallback is reached
            // only if that setup was skipped.
            2 -> prefixes?.any { barcode.startsWith(it) }?.let { if (it) 1 else -1 } ?: 0
            3 -> if (barcode.length == barcodeLength.toInt()) 1 else 0
            else -> 0
        }
    }

    /**
     * Deleting every run of letters, digits and whitespace leaves only other characters, so any
     * leftover counts as special. Example: "AB-12" leaves "-" and returns true, and "" returns
     * false. Letters outside a-z and A-Z, such as Chinese characters, also count as special.
     */
    private fun hasSpecialChars(input: String): Boolean {
        // 仅允许字母、数字和空格
        val regex = "[a-z]*[A-Z]*\\d*\\s*".toRegex()
        return regex.replace(input, "").isNotEmpty()
    }
}
