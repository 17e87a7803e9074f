/*
 * Collects batch and expiry details for one goods item during an offline replay count, checks
 * them, and returns them to the screen that opened it. initData reads the intent extras, the first
 * stored document and the app config store to decide which rows show, which rows are optional, and
 * how the validity barcode is checked (validationMode). The date pickers, shelf chooser and shelf
 * input dialog fill in the views. saveData then reads those views back, checks them, and writes
 * the values into the launching intent, which is returned with result code 0x3E9.
 */
package com.telvivio.model_offline_check.activity.replaycheck

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.view.TimePickerView
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.daomodel.BatchGoodsDetilsModel
import com.telvivio.model_offline_check.daomodel.DocumentDataModel
import com.telvivio.model_offline_check.daomodel.ShelfModel
import com.telvivio.model_offline_check.presenter.OffLineCheckPresenter
import com.telvivio.model_offline_check.presenter.OffLineCheckView
import com.telvivio.model_offline_check.util.dialog.OfflineCheckInputDialog
import com.bigkoo.pickerview.builder.TimePickerBuilder
import input.InputCallback
import offlinedata.AppConfigStore
import database.DatabaseManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import router.Route

@Route(path = "replayinputgoodsdate")
class OffLineReplayInputGoodsDateActivity :
    BSBaseActivity<OffLineCheckView, OffLineCheckPresenter>() {

    /**
     * Built anew by configurePickerView each time a date field is tapped, from the builder that
     * showDatePicker prepared just before.
     */
    private var pickerView: TimePickerView? = null
    private var pickerDialog: TimePickerBuilder? = null
    private var selectedShelf: ShelfModel? = null
    private var batchGoodsModel : BatchGoodsDetilsModel? = null

    /**
     * Set once in initData from the prefix and length settings: 0 means neither is set, 1 means
     * both, 2 means prefix only, 3 means length only. checkBarcodeRule reads it.
     */
    private var validationMode = 0
    /**
     * Records which date field the open picker fills (0 for production date, 1 for expiry date).
     * The picker callback reads this field instead of the index passed to showDatePicker.
     */
    private var pickerTarget: Int = 0

    /**
     * Comma-split prefix list, filled only when validationMode is 1 or 2; otherwise it stays null.
     */
    private var barcodePrefixes: List<String>? = null
    private var categoryCode = ""
    private var barcodePrefix : String = ""
    /**
     * Kept as text from the config store and turned into a number only when a length rule is
     * checked.
     */
    private var barcodeLength : String = ""
    /**
     * Shelf row mode from the COUNTISUSESHELF extra: "1" picks a shelf on another page, "2" types
     * one in, and any other value hides the row. It defaults to "0" when the extra is missing.
     */
    private var shelfMode = "0"

    override fun getLayoutId(): Int = R.layout.activity_off_line_replay_input_date_goods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarBackground(
            this, findViewById<TitleBarLayout>(R.id.title_bar),
            R.drawable.bzui_titlebar_background, 0xFF, true
        )
        TitleBarUtil.initTitleBar(
            findViewById<TitleBarLayout>(R.id.title_bar),
            this,"添加新效期"
        )
        // initData must run first, because it hides rows and sets hints that the click handlers
        // and saveData later check through view visibility.
        initData()
        bindClickListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, not the request code; a result of 1 is taken to carry
        // the chosen shelf under the "shelfData" key.
        if (resultCode == 1){
            val parcelableExtra =
                data?.getParcelableExtra<ShelfModel>("shelfData")
            selectedShelf = parcelableExtra
            // A missing parcel leaves selectedShelf null, so saveData will still ask for a shelf.
            if (selectedShelf != null){
                findViewById<TextView>(R.id.input_date_shelf).setText("${selectedShelf?.shelf_code}${selectedShelf?.shelf_desc}")
            }
        }
    }

    override fun createPresenter(): OffLineCheckPresenter {
        return OffLineCheckPresenter()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.offline_add_new_date_cancel).setOnClickListener {
            this@OffLineReplayInputGoodsDateActivity.finish()
        }

        findViewById<TextView>(R.id.offline_add_new_date_right).setOnClickListener {
            saveData()
        }

        // Both date rows share one picker flow; the index selects the target field and the
        // picker's starting day.
        findViewById<TextView>(R.id.input_date_dom).setOnClickListener { showDatePicker(0) }
        findViewById<TextView>(R.id.input_date_last_date).setOnClickListener { showDatePicker(1) }
    }

    private fun initData(){
        val goodsCode = intent.getStringExtra("goodsCode")
        val goods_format = intent.getStringExtra("goodsFormat")
        shelfMode = intent.getStringExtra("COUNTISUSESHELF") ?: "0"
        categoryCode = intent.getStringExtra("categoryCode") ?: ""
        // The department type from the stored document decides first; shelfMode is consulted only
        // when it is not 配送.
        val replayDeptType = getReplayDeptType()

        if (TextUtils.equals("配送", replayDeptType)){
            findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_five).visibility = View.GONE
        } else if(TextUtils.equals("1",shelfMode)){  // 选择货架
            findViewById<TextView>(R.id.input_date_shelf_desc).text = "货架选择"
            findViewById<TextView>(R.id.input_date_shelf).hint = "请选择货架"
            findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_five).setOnClickListener {
                showChooseShelfPage()
            }
        } else if(TextUtils.equals("2",shelfMode)){
            findViewById<TextView>(R.id.input_date_shelf_desc).text = "货架录入"
            findViewById<TextView>(R.id.input_date_shelf).hint = "请添加货架"
            findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_five).setOnClickListener {
                addRack()
            }
        }else{
            findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_five).visibility = View.GONE
        }

        // Missing config values and a null store both give empty strings, and empty strings then
        // select validationMode 0 below.
        barcodePrefix = getConfigStore()?.getString("PERIODBARCODEPREFIX", "") ?: ""
        barcodeLength = getConfigStore()?.getString("PERIODBARCODECOUNT", "") ?: ""

        batchGoodsModel = getConfigStore()?.getBatchGoodsDetail(goodsCode)
        // Each is_* flag controls one row: "0" hides it, "2" keeps it visible but optional (hint
        // changes and saveData skips the required check), and any other value leaves it visible
        // and required.
        if(batchGoodsModel != null){
            if (TextUtils.equals("0", batchGoodsModel!!.is_batch_num)){
                findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_one).visibility = View.GONE
            }else if(TextUtils.equals("2", batchGoodsModel!!.is_batch_num)){
                findViewById<EditText>(R.id.input_date_batch_number).hint = "请填写批号(非必填)"
            }

            if (TextUtils.equals("0", batchGoodsModel!!.is_validity_code)){
                findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_two).visibility = View.GONE
            }else if(TextUtils.equals("2", batchGoodsModel!!.is_validity_code)){
                findViewById<EditText>(R.id.check_input_goods_num).hint = "请输入效期条码(非必填)"
            }

            if (TextUtils.equals("0", batchGoodsModel!!.is_product_date)){
                findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_three).visibility = View.GONE
            }else if(TextUtils.equals("2", batchGoodsModel!!.is_product_date)){
                findViewById<TextView>(R.id.input_date_dom).hint = "请选择生产日期(非必填)"
            }

            if (TextUtils.equals("0", batchGoodsModel!!.is_expirate_date)){
                findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_four).visibility = View.GONE
            }else if(TextUtils.equals("2", batchGoodsModel!!.is_expirate_date)){
                findViewById<TextView>(R.id.input_date_last_date).hint = "请选择到期日期(非必填)"
            }

            findViewById<TextView>(R.id.check_input_goods_name).text = batchGoodsModel!!.goods_name
        }else{
            findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_one).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_four).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_three).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_two).visibility = View.GONE
            findViewById<TextView>(R.id.check_input_goods_name).text = ""
            showToast("未获取到当前商品效期档案,请重新尝试!")
        }

        // 根据前缀与位数配置确定效期条码的校验方式
        if (barcodePrefix.isEmpty() && barcodeLength.isEmpty()){
            validationMode = 0
        }else if(barcodePrefix.isNotEmpty() && barcodeLength.isNotEmpty()){
            validationMode = 1
            // For example, a prefix setting of "69,88" gives the list ["69","88"], and any one of
            // them is enough to match.
            barcodePrefixes = barcodePrefix.split(",")
        }else if(barcodePrefix.isNotEmpty() && barcodeLength.isEmpty()) {
            validationMode = 2
            barcodePrefixes = barcodePrefix.split(",")
        }else if(barcodePrefix.isEmpty() && barcodeLength.isNotEmpty()){
            validationMode = 3
        }
        findViewById<TextView>(R.id.check_input_goods_format).text = goods_format
    }

    private fun getReplayDeptType() : String {
        val documentDao = DatabaseManager.getInstance().documentDao
        val queryBuilder = documentDao?.queryBuilder()
        val  list = queryBuilder?.build()?.list()
        // Reads only the first document row. With no rows it falls back to 门店; a document with no
        // typeFlag gives an empty string, which the caller treats like any type other than 配送.
        return if(documentDao != null && queryBuilder != null && list != null && list.size > 0){
            (list[0] as DocumentDataModel).replayDeptDetail?.typeFlag ?: ""
        }else{
            "门店"
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun saveData() {
        // A shelf is required only when the shelf row is shown and the mode is not manual entry
        // ("2"); in mode "2" an empty shelf is let through and shelfCode is returned as "".
        if(findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_five).visibility == View.VISIBLE && selectedShelf == null &&
            !TextUtils.equals("2",shelfMode)){
            showToast("请录入货架")
            return
        }

        val batchNumber = findViewById<EditText>(R.id.input_date_batch_number).text.toString().trim()
        val validityCodeInput = findViewById<EditText>(R.id.check_input_goods_num).text.toString().trim()
        val productionDateText = findViewById<TextView>(R.id.input_date_dom).text.toString().trim()
        val expiryDateText = findViewById<TextView>(R.id.input_date_last_date).text.toString().trim()

        // When batchGoodsModel is null the flag comparison is false, so only the visibility check
        // matters, and the hidden rows skip it.
        if(!TextUtils.equals("2",batchGoodsModel?.is_batch_num) && findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_one).visibility == View.VISIBLE){
            if (TextUtils.isEmpty(batchNumber)){
                showToast("请维护批号信息")
                return
            }
        }
        if(!TextUtils.equals("2",batchGoodsModel?.is_validity_code) && findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_two).visibility == View.VISIBLE){
            if (TextUtils.isEmpty(validityCodeInput)){
                showToast("请维护效期条码")
                return
            }
        }

        if(!TextUtils.equals("2",batchGoodsModel?.is_product_date) && findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_three).visibility == View.VISIBLE){
            if (TextUtils.isEmpty(productionDateText)){
                showToast("请维护生产日期")
                return
            }
        }

        if(!TextUtils.equals("2",batchGoodsModel?.is_expirate_date) && findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_four).visibility == View.VISIBLE){
            if (TextUtils.isEmpty(expiryDateText)){
                showToast("请维护到期日期")
                return
            }
        }

        // 校验效期条码(结果,0:位数不符合;1:符合;-1:前缀不符合)
        if(findViewById<ConstraintLayout>(R.id.check_input_goods_date_linear_two).visibility == View.VISIBLE && !TextUtils.isEmpty(validityCodeInput)){
            val validityCoderesult = checkBarcodeRule(validityCodeInput)
            if (validityCoderesult == -1) {
                showToast("效期条码不符合效期条码前缀规则")
                return
            }
            if (validityCoderesult == 0){
                showToast("效期条码不符合效期条码位数规则")
                return
            }
        }
        // A hidden or empty field yields an empty string and passes this check.
        if(hasSpecialChars(batchNumber)){
            showToast("批号内容有特殊字符")
            return
        }

        if(hasSpecialChars(validityCodeInput)){
            showToast("效期条码内容有特殊字符")
            return
        }

        // Results are written into the intent that started this activity and returned with it, so
        // the caller reads these extra keys from the result data.
        intent.putExtra("batch_num",batchNumber)
        intent.putExtra("validity_bar_code",validityCodeInput)
        intent.putExtra("product_date",productionDateText)
        intent.putExtra("expirate_date",expiryDateText)
        intent.putExtra("shelfCode",selectedShelf?.shelf_code ?: "")

        setResult(0x3E9,intent)

        finish()
    }

    private fun showDatePicker(index: Int) {

        pickerTarget = index

        val startCal = Calendar.getInstance()
        // The production picker opens on the first day of the current month and the expiry picker
        // opens on today.
        if (index == 0) {
            startCal.set(
                startCal.get(Calendar.YEAR),
                startCal.get(Calendar.MONTH),
                1
            )
        } else {

            startCal.set(
                startCal.get(Calendar.YEAR),
                startCal.get(Calendar.MONTH),
                startCal.get(Calendar.DAY_OF_MONTH)
            )
        }

        val startDate = Calendar.getInstance()
        // The selectable range runs from the first of January five years before the current year
        // to the end of 2100.
        startDate.set(startCal.get(Calendar.YEAR) - 5, Calendar.JANUARY, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2100, Calendar.DECEMBER, 31)
        pickerDialog =
            TimePickerBuilder(
                this
            ) { date, v ->
                when (pickerTarget) {
                    // The chosen date is written first so that getDateInterval can read both
                    // fields from the views; when the span is negative or over 90 days, the new
                    // value is cleared and the other field is kept.
                    0 -> {
                        val sdf = SimpleDateFormat("yyyyMMdd")
                        val inputDate = findViewById<TextView>(R.id.input_date_dom)
                        inputDate.text = sdf.format(date)
                        if (getDateInterval() < 0 ){
                            showToast("开始时间不能大于结束时间")
                            findViewById<TextView>(R.id.input_date_dom).text = ""
                        } else if(getDateInterval() > 90) {
                            showToast("日期跨度不得超过3个月")
                            findViewById<TextView>(R.id.input_date_dom).text = ""
                        }
                    }

                    1 -> {
                        val sdf = SimpleDateFormat("yyyyMMdd")
                        val inputExpire = findViewById<TextView>(R.id.input_date_last_date)
                        inputExpire.text = sdf.format(date)
                        // For example, a production date on the 1st of a month with an expiry 91
                        // days later gives 91, which is over 90, so the expiry is cleared; 90 days
                        // is accepted.
                        if (getDateInterval() < 0 ){
                            showToast("结束时间不能小于开始时间")
                            findViewById<TextView>(R.id.input_date_last_date).text = ""
                        } else if(getDateInterval() > 90){
                            showToast("日期跨度不得超过3个月")
                            findViewById<TextView>(R.id.input_date_last_date).text = ""
                        }
                    }
                }
            }
                .isDialog(true)
                .setDate(startCal)
                .setRangDate(startDate, endDate)
                .setType(
                    booleanArrayOf(true, true, true, false, false, false)
                ).isCyclic(false).setDividerColor(
                    resources.getColor(R.color.line_color)
                )
                .setDecorView(
                    this.window.decorView.findViewById<View>(
                        android.R.id.content
                    ) as ViewGroup
                )

        // The keyboard is hidden before the picker is built and shown so that it does not cover
        // the bottom-anchored dialog.
        DeviceUtil.hideSoftInput(this.window.decorView)
        configurePickerView()

    }

    private fun configurePickerView() {
        // Must run after showDatePicker has set pickerDialog, since the view is built from that
        // builder.
        pickerView = pickerDialog?.build()
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        // Full width with no side margins, placed at the bottom, both in the container and in the
        // dialog window.
        pickerView?.dialogContainerLayout!!.layoutParams = params
        pickerView?.dialog?.window?.setGravity(
            Gravity.BOTTOM
        )
        pickerView?.dialog?.window?.setLayout(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        pickerView?.show()

    }

    @SuppressLint("SimpleDateFormat")
    fun getDateInterval() : Int{
        val now = findViewById<TextView>(R.id.input_date_dom).text.toString()
        val yl = findViewById<TextView>(R.id.input_date_last_date).text.toString()

        if(TextUtils.isEmpty(now) || TextUtils.isEmpty(yl)){
            return 0
        }
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        val cell1 = Calendar.getInstance()
        val cell2 = Calendar.getInstance()
        val date1: Date
        val date2: Date
        try {
            // Both texts come from the picker's yyyyMMdd format, so parsing fails only if a field
            // was filled some other way.
            date1 = dateFormat.parse(now)!!
            date2 = dateFormat.parse(yl)!!
        } catch (e: ParseException) {
            throw RuntimeException(e)
        }
        cell1.time = date1
        cell2.time = date2
        // 按毫秒差换算天数，跨年时也正确
        return Math.round((cell2.timeInMillis - cell1.timeInMillis) / (24 * 60 * 60 * 1000.0)).toInt()
    }

    /**
     * The shelf list is filtered by categoryCode, and the pick comes back through onActivityResult
     * with request code 1.
     */
    private fun showChooseShelfPage(){
        Router.getInstance().build("chooseinventoryshelf")
            .withString("categoryCode",categoryCode)
            .navigation(this,1)
    }

    private fun addRack() {
        OfflineCheckInputDialog.newInstance(
            "提示", "请输入要添加的货架", "", "text",
            object : InputCallback {
                override fun onInput(shelfCode: String?) {
                    // A typed shelf gets only shelf_code; shelf_desc stays as ShelfModel's
                    // default, and a null input gives an empty code.
                    selectedShelf = ShelfModel()
                    selectedShelf?.shelf_code = shelfCode ?: ""
                    findViewById<TextView>(R.id.input_date_shelf).setText(shelfCode ?: "")
                }

                // Cancelling leaves any previously entered shelf in place.
                override fun onCancel() {

                }

            }
        ).show(this.supportFragmentManager, null)
    }

    /**
     * Returns 1 when the code passes, 0 when the length is wrong, and -1 when the length is fine
     * but no prefix matches. With length 13 and prefixes ["69","88"], a 13-character code starting
     * with 69 gives 1, a 13-character code starting with 77 gives -1, and a 5-character code gives
     * 0.
     */
    private fun checkBarcodeRule(barcode: String): Int {
        when (validationMode) {
            0 -> return 1 // 无特殊要求
            1 -> {
                // 同时满足位数和前缀
                if (barcode.length == barcodeLength.toInt()) {
                    barcodePrefixes?.let { prefixes ->
                        prefixes.forEach { prefix ->
                            if (barcode.startsWith(prefix)) return 1
                        }
                        return -1
                    }
                }
                return 0
            }
            // Here a failed prefix gives -1, and saveData reports it as a prefix failure.
            2 -> {
                // 仅前缀
                barcodePrefixes?.let { prefixes ->
                    prefixes.forEach { prefix ->
                        if (barcode.startsWith(prefix)) return 1
                    }
                    return -1
                }
                return 0
            }
            // Length only: a code of the wrong length gives 0, whatever it starts with.
            3 -> {
                // 仅位数
                return if (barcode.length == barcodeLength.toInt()) 1 else 0
            }
        }
        return 0
    }

    /**
     * Matches are removed repeatedly along the string, so any run of ASCII letters, digits and
     * whitespace disappears, and anything left counts as a special character. For example, "AB12
     * c" becomes "" (false), while "AB-12" leaves "-" (true).
     */
    private fun hasSpecialChars(input: String): Boolean {
        // [a-z]*英文小写、[A-Z]*英文大写、\d*数字，\s*空格
        val regex = "[a-z]*[A-Z]*\\d*\\s*"

        // 替换掉regex的内容，剩余非空说明有非法字符
        if (input.replace(regex.toRegex(), "").isNotEmpty()){
            return true
        }
        return false
    }

    /**
     * Each call fetches the instance again; a null store makes initData fall back to empty
     * settings and no batch detail.
     */
    private fun getConfigStore(): AppConfigStore? {
        return AppConfigStore.getInstance()
    }
}
