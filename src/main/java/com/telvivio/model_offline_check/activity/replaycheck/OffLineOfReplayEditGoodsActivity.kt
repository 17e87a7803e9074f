/*
 * Edits one recount task record, received as the "itemModel" intent extra, and saves it when the
 * screen closes. setupInputMode reads the goods flags, the first document row's typeFlag and
 * several config values, and from them picks an integer mode: 0, 1, 2 or 3 when typeFlag is not
 * "配送", and 11 or 12 when it is. updateSelectViews then shows the matching location, validity and
 * shelf pickers and wires them to one bottom dialog. Taps in that dialog go through the adapter
 * callbacks in bindListeners to addValidity, addShelf or applyLocation, which change task and
 * refresh validityAdapter. onCreate runs initDialog, initData, the stock filter and bindListeners
 * in that order, because each step reads state the step before it set. The overridden finish
 * checks the entry and, through validateAndSave and saveTask, writes the task, marking it changed
 * by comparing it with a copy taken before editing.
 */
package com.telvivio.model_offline_check.activity.replaycheck

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.adapter.OffLineGoodsReplayValidityAdapter
import com.telvivio.model_offline_check.adapter.OffLineReplayDialogSelectAdapter
import com.telvivio.model_offline_check.dao.DocumentDataModelDao
import com.telvivio.model_offline_check.dao.RePlayTaskModelDao
import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel
import com.telvivio.model_offline_check.daomodel.ShelfModel
import com.telvivio.model_offline_check.daomodel.StocksBatchModel
import com.telvivio.model_offline_check.fileUtils.EditTextHelper
import com.telvivio.model_offline_check.model.BatchGoodsDTO
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.model.LocationArchivesListDTO
import com.telvivio.model_offline_check.presenter.OffLineCheckPresenter
import com.telvivio.model_offline_check.presenter.OffLineCheckView
import com.telvivio.model_offline_check.util.dialog.OfflineCheckInputDialog
import callback.ActionCallback
import offlinedata.ApiWrapper
import offlinedata.AppConfigStore
import database.DatabaseManager
import input.InputCallback
import router.Route
import java.math.BigDecimal

/**
 * 离线复盘编辑商品
 */
@Route(path = "offlinereplayeditgoods")
class OffLineOfReplayEditGoodsActivity :
    BSBaseActivity<OffLineCheckView, OffLineCheckPresenter>() {
    /**
     * The record being edited, read from the intent in initDialog. Setting it to null means "leave
     * without saving": finish then calls super.finish at once and skips every check.
     */
    private var task: RePlayTaskModel? = null
    /**
     * Plan row from the first document record. Its showOriginal and showStock values decide
     * whether the original and stock amounts are shown or masked as "**". When there is no plan,
     * both count as 1 and the amounts are shown.
     */
    private var replayPlan: DataModel? = null
    /**
     * Bottom selection dialog, created in initDialog. Any picker listener that calls show before
     * initDialog has run would throw UninitializedPropertyAccessException, so initDialog must stay
     * first in onCreate.
     */
    private lateinit var dialog: AlertDialog
    /**
     * Set by setupInputMode. Its value picks a branch in updateSelectViews, is passed to every
     * refreshGoods call, and makes finish require at least one validity row when it is 2, 3 or 12.
     */
    private var mode: Int = 0
    private var dialogView: View? = null
    private var validityAdapter: OffLineGoodsReplayValidityAdapter? = null
    private var dialogSelectAdapter: OffLineReplayDialogSelectAdapter? = null
    /**
     * Text-entry dialog for typing a shelf. It is built ahead in initDialog, and the "添加货架" click
     * handlers build a new one only if this is still null.
     */
    private var inputDialog: OfflineCheckInputDialog? = null
    /**
     * Stays empty until initDialog reads the first document row. Only the exact value "配送"
     * switches the screen into modes 11 and 12 and hides the shelf button.
     */
    private var typeFlag: String = ""
    /**
     * Holds only the shelves whose category_code matches the task's categoryCode1, filled in
     * initData. It supplies the shelf choices for the dialog list and the codes that fillShelfStr
     * matches against.
     */
    private var shelfList: ArrayList<ShelfModel>? = ArrayList()
    private val selectedShelves = ArrayList<ShelfModel>()
    /**
     * Every batch stock row from config, with no filtering, loaded at the end of initData.
     * getBatchStocksFor filters it, so it must be loaded before that call in onCreate.
     */
    private var stocksBatchList:ArrayList<StocksBatchModel> = ArrayList()
    /**
     * Batch stock rows for this goods at the task's current location, with amounts already divided
     * by 10000. They are rebuilt after a new location is confirmed and used as the choices in the
     * validity picker.
     */
    private var stocksBatches: ArrayList<StocksBatchModel> = ArrayList()
    /**
     * Copy of the task taken in initData before any edit. saveTask compares the task with it using
     * != (equals) and changes the state only when they differ.
     */
    private var backupTask: RePlayTaskModel? = null//初始选择的ItemModel
    /**
     * Config value FIRSTCOUNTNOPERIOD, which defaults to "0". isBatchEnabled is true only when
     * this is "0" or "1".
     */
    private var firstCountNoPeriod: String = "0"
    /**
     * Read once, while the activity is being constructed, through the config getter.
     * isShortValidity uses it with !!, so a null list there would throw.
     */
    private val goodsDetails: ArrayList<GoodsDetailsModel>? =config?.getGoodsDetailsList(false)
    /**
     * Getter that asks DatabaseManager for the DAO on every access; nothing is cached.
     */
    private val documentDao3: DocumentDataModelDao?
        get() = DatabaseManager.getInstance().documentDao

    /**
     * Config ISUSEHOUCANGMANAGE. Outside "配送", the value "1" chooses modes 1 or 2 and any other
     * value chooses modes 0 or 3.
     */
    private val stockManageFlag: String?
        get() = AppConfigStore.getInstance().getConfigValue("ISUSEHOUCANGMANAGE", "")
    /**
     * Config MAXBILLAMOUNT, which defaults to "0". finish and validateAndSave apply the upper
     * limit only when this is neither empty nor "0".
     */
    private fun getMaxBillAmount():String? {
        return AppConfigStore.getInstance().getConfigValue("MAXBILLAMOUNT", "0")
    }
    // 复盘的数据
    private val taskDao: RePlayTaskModelDao?
        get() = DatabaseManager.getInstance().taskModelDao

    /**
     * Wires the adapter callbacks and buttons. It must run after initDialog and initData, because
     * dialogSelectAdapter and validityAdapter are created there and the ?. calls would do nothing
     * while they are still null.
     */
    @SuppressLint("SetTextI18n")
    private fun bindListeners() {
        EditTextHelper.setup(findViewById<EditText>(R.id.replay_edit_inventory_spaces))
        // Handles taps in the bottom dialog list, one callback per kind of item. A batch goes to
        // addValidity, a location goes through a duplicate check and a confirm dialog, and a shelf
        // goes to addShelf. Each path closes the bottom dialog.
        dialogSelectAdapter?.selectBack = (object : OffLineReplayDialogSelectAdapter.OffLineSelectListener{
            override fun onBatchSelected(stocksBatchModel: BatchGoodsDTO) {
                // from = 0, so addValidity does not reload the dialog list, and the dialog is
                // closed straight after.
                addValidity(stocksBatchModel, 0)
                this@OffLineOfReplayEditGoodsActivity.dialog.dismiss()
            }

            override fun onSpacesSelected(stocksLocModel: LocationArchivesListDTO) {
                // Looks for a stored record with the same goods name, goods code and the chosen
                // location code. If one exists, this goods has already been counted at that
                // location, so the user is sent to edit that record and nothing changes here.
                val models = taskDao?.queryBuilder()?.where(
                    RePlayTaskModelDao.Properties.GoodsName.eq(task?.goodsName),
                    RePlayTaskModelDao.Properties.GoodsCode.eq(task?.goodsCode),
                    RePlayTaskModelDao.Properties.LocationCode.eq(stocksLocModel.locationCode)
                )?.build()?.list()
                if (models != null && models.size > 0) {
                    showToast("此商品已存在该储位,请到复盘详情页面选择对应数据维护")
                    this@OffLineOfReplayEditGoodsActivity.dialog.dismiss()
                    return
                }
                // Only confirming moves the task to the new location. stocksBatches is then
                // rebuilt because getBatchStocksFor filters by task.locationCode, so the validity
                // picker follows the new location. Cancelling leaves the task unchanged.
                val callback: ActionCallback = object : ActionCallback {
                    override fun onConfirm() {
                        applyLocation(stocksLocModel)
                        stocksBatches = getBatchStocksFor(task)
                    }

                    override fun onCancel() {}
                }

                val dialog = BaseConfirmDialog.Builder().setConfirmText("新增").setShowCancel(true).setCancelable(true)
                    .setContent("新增储位").setCallback(callback)
                showErrorDialog(dialog.build())
                // The bottom dialog is closed right away, while the confirm dialog built above
                // stays open on its own.
                this@OffLineOfReplayEditGoodsActivity.dialog.dismiss()
            }

            override fun onShelfSelected(shelfModel: ShelfModel) {
                // A shelf pick becomes a batch row that holds only a shelf: the code, plus a
                // display text made of code and description. addShelf rejects it if a row with
                // that shelf code already exists.
                val modelitem = BatchGoodsDTO()
                modelitem.goodsShelf = shelfModel.shelf_code
                modelitem.shelfStr = shelfModel.shelf_code + shelfModel.shelf_desc
                addShelf(modelitem)
                this@OffLineOfReplayEditGoodsActivity.dialog.dismiss()
            }


        })
        validityAdapter?.setGetData(object : OffLineGoodsReplayValidityAdapter.ValidityListener{
            override fun onAmountChanged(number: String) {
                // The adapter reports the new total here. It is copied into task.amount and into
                // the disabled amount box, and the cursor is moved to the end of the text.
                task?.amount = number
                val numEdit: EditText = this@OffLineOfReplayEditGoodsActivity.findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                numEdit.setText(number)
                numEdit.setSelection(numEdit.getText().length)
            }

            // After removing the batch, the total is recomputed as the sum of the remaining amounts,
            // with empty amounts counted as 0; for example, batches of 3 and 5 give 8, and an empty
            // list gives 0.
            override fun onDeleteClicked(model: BatchGoodsDTO) {
                // Nothing changes until the user confirms in the dialog. remove relies on
                // BatchGoodsDTO equality to find the row.
                val ActionCallback: ActionCallback = object : ActionCallback {
                    override fun onConfirm() {
                        task!!.batchGoods?.remove(model)
                        val list = task!!.batchGoods
                        if (list != null) {
                            var amount = BigDecimal.ZERO
                            var i = 0
                            while (i < list.size) {
                                // A null or non-numeric row amount counts as 0, so one bad row
                                // does not stop the sum.
                                amount = amount.add(list[i].amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                                i++
                            }
                            // toPlainString keeps the box free of exponent notation; for example,
                            // a sum that BigDecimal holds as 1E+1 is written as "10".
                            task!!.amount = amount.toPlainString()
                            val numEdit = this@OffLineOfReplayEditGoodsActivity.findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                            numEdit.setText(amount.toPlainString())
                            numEdit.setSelection(numEdit.getText().length)
                            // Refreshed only when the list exists; a task with a null batchGoods
                            // list keeps its old total.
                            validityAdapter?.refreshGoods(list, mode)
                        }
                    }

                    override fun onCancel() {}
                }
                val dialog = BaseConfirmDialog.newInstance("提示", "是否确认删除此效期？", true, ActionCallback)
                dialog.show(supportFragmentManager, "goods_delete")
            }
        })
        // This button is visible only when isMaster is exactly false (set in initData).
        findViewById<View>(R.id.tv_goods_detail_delete)
            .setOnClickListener {
                val ActionCallback1: ActionCallback = object : ActionCallback {
                    override fun onConfirm() {
                        // The row is removed by its id. task is then set to null so that the
                        // following finish() skips validation and does not write the record back.
                        taskDao?.deleteByKey(task?.id)
                        task = null
                        this@OffLineOfReplayEditGoodsActivity.finish()
                    }

                    override fun onCancel() {}
                }
                val dialog2 = BaseConfirmDialog.newInstance(
                    "提示",
                    "是否确认删除此商品？", true, ActionCallback1
                )
                dialog2.show(supportFragmentManager, "goods_delete")
            }
        // Goes through the overridden finish, so the back button runs the same checks and saving
        // as any other exit.
        findViewById<View>(R.id.btn_back_replay_detail)
            .setOnClickListener { this@OffLineOfReplayEditGoodsActivity.finish() }
    }

    private fun initDialog() {
        // Loads the task first; initData and every later step read it.
        task =intent.getParcelableExtra("itemModel")
        val list = documentDao3?.queryBuilder()?.build()?.list()
        // Only the first document row is read. With no rows, typeFlag stays "" and replayPlan
        // stays null.
        if (null != list && list.size > 0) {
            val offlineCheckInfo = list[0]
            typeFlag = offlineCheckInfo.replayDeptDetail.typeFlag ?: ""
            replayPlan = offlineCheckInfo.replayPlanDetail
        }
        dialog = AlertDialog.Builder(this).create()
        dialogView = this.layoutInflater.inflate(R.layout.offline_select_dialog_layout, null)
        val window = dialog.window
        // An empty BitmapDrawable draws nothing, so only the inflated layout's own background
        // shows.
        window!!.setBackgroundDrawable(BitmapDrawable())
        window.setGravity(Gravity.BOTTOM)
        dialog.setView(dialogView)
        dialog.setCanceledOnTouchOutside(true)
        window.setGravity(Gravity.BOTTOM)    //此处可以设置dialog显示的位置
        // Together with the bottom gravity and the MATCH_PARENT width below, this makes the dialog
        // a full-width sheet at the bottom of the screen.
        window.decorView.setPadding(0, 0, 0, 0) //消除边距
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        val recyclerView = dialogView?.findViewById<RecyclerView>(R.id.offline_select_content)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // Shared by all pickers: each click handler reloads it with setModelList and a type number
        // (0 locations, 1 validity rows, 2 shelves) before showing the dialog.
        dialogSelectAdapter = OffLineReplayDialogSelectAdapter(this)
        recyclerView?.adapter = dialogSelectAdapter
        // The typed text is used as both the shelf code and the display text, and the duplicate
        // check in addShelf then compares it with existing codes.
        inputDialog = OfflineCheckInputDialog.newInstance("提示", "请输入要添加的货架",
            "", "text", object : InputCallback {
                override fun onInput(content: String) {
                    val model = BatchGoodsDTO()
                    model.goodsShelf = content
                    model.shelfStr = content
                    addShelf(model)
                }

                override fun onCancel() {}
            })
    }

   /**
    * Called once, from setupInputMode, after mode has been chosen. It sets which picker rows are
    * visible and attaches their click handlers for that mode.
    */
   @SuppressLint("SetTextI18n")
   private fun updateSelectViews() {
       val offlineSelectSpaces: TextView? = dialogView?.findViewById(R.id.offline_select_spaces)
       val offlineSelectAddDate: TextView? = dialogView?.findViewById(R.id.offline_select_add_date)
       // Starts the dialog on the location list, so it shows locations if it is opened before any
       // picker has reloaded it.
       dialogSelectAdapter?.setModelList(task?.locationArchivesList ?: ArrayList<Any>(), 0)
       when (mode) {
           0 -> {
               // Mode 0: the location picker is hidden, and the validity picker appears only for
               // short-validity goods.
               if (isShortValidity()) {
                   findViewById<TextView>(R.id.check_input_goods_date)?.visibility = View.VISIBLE
                   findViewById<TextView>(R.id.check_input_goods_date)?.setOnClickListener {
                       fillShelfStr()
                       // Each click builds new BatchGoodsDTO objects from the stock rows. A
                       // selected row is therefore a separate object from stocksBatches, and
                       // editing it does not change the stock list.
                       val cloneList = stocksBatches.map { stocksBatches ->
                           BatchGoodsDTO().apply {
                               amount = stocksBatches.amount
                               batchNum = stocksBatches.batch_num
                               expirateDate = stocksBatches.expirate_date
                               productDate = stocksBatches.product_date
                               validityBarCode = stocksBatches.validity_bar_code
                           }
                       }
                       dialogSelectAdapter?.setModelList(ArrayList(cloneList), 1)
                       offlineSelectAddDate?.visibility = View.GONE
                       offlineSelectSpaces?.text = "选择效期"
                       dialog.show()
                   }
               } else {
                   findViewById<TextView>(R.id.check_input_goods_date)?.visibility = View.GONE
               }
               offlineSelectAddDate?.visibility = View.GONE
               findViewById<TextView>(R.id.check_input_goods_spaes)?.visibility = View.GONE
               findViewById<TextView>(R.id.check_input_line_one)?.visibility = View.GONE
               findViewById<TextView>(R.id.check_input_line_two)?.visibility = View.GONE

               // The shelf button exists only outside "配送". COUNTISUSESHELF "1" picks from
               // shelfList, "2" lets the user type a shelf, and any other value hides the button.
               if (!TextUtils.equals("配送", typeFlag)) {
                   val numberView = findViewById<TextView>(R.id.check_input_goods_shelf)
                   numberView.visibility = View.VISIBLE
                   if (TextUtils.equals("1", countIsUseShelf)) {
                       numberView.text = "选择货架"
                       numberView.setOnClickListener {
                           fillShelfStr()
                           dialogSelectAdapter?.setModelList(shelfList ?: ArrayList<Any>(), 2)
                           offlineSelectAddDate?.visibility = View.GONE
                           offlineSelectSpaces?.text = "选择货架"
                           dialog.show()
                       }
                   } else if (TextUtils.equals("2", countIsUseShelf)) {
                       numberView.text = "添加货架"
                       numberView.setOnClickListener {
                           if (inputDialog == null) {
                               inputDialog = OfflineCheckInputDialog.newInstance("提示",
                                   "请输入要添加的货架",
                                   "",
                                   "text",
                                   object : InputCallback {
                                       override fun onInput(content: String) {
                                           val model = BatchGoodsDTO()
                                           model.goodsShelf = content
                                           model.shelfStr = content
                                           addShelf(model)
                                       }

                                       override fun onCancel() {}
                                   })
                           }
                           inputDialog?.show(supportFragmentManager, null)
                       }
                   } else {
                       numberView.visibility = View.GONE
                   }
               }
           }
           // Modes 1 and 11 add the location picker. For 11, typeFlag is "配送", so the shelf part
           // below is skipped.
           1, 11 -> {
               findViewById<TextView>(R.id.check_input_goods_spaes)?.setOnClickListener {
                   offlineSelectSpaces?.text = "选择储位"
                   offlineSelectSpaces?.setTextColor(resources.getColor(R.color._333333))
                   dialogSelectAdapter?.setModelList(task?.locationArchivesList ?: ArrayList<Any>(), 0)
                   dialog.show()
               }
               // Same validity picker as mode 0; it is shown only for short-validity goods.
               if (isShortValidity()) {
                   findViewById<TextView>(R.id.check_input_goods_date)?.visibility = View.VISIBLE
                   findViewById<TextView>(R.id.check_input_goods_date)?.setOnClickListener {
                       fillShelfStr()
                       val cloneList = stocksBatches.map { stocksBatches ->
                           BatchGoodsDTO().apply {
                               amount = stocksBatches.amount
                               batchNum = stocksBatches.batch_num
                               expirateDate = stocksBatches.expirate_date
                               productDate = stocksBatches.product_date
                               validityBarCode = stocksBatches.validity_bar_code
                           }
                       }
                       dialogSelectAdapter?.setModelList(ArrayList(cloneList), 1)
                       offlineSelectAddDate?.visibility = View.GONE
                       offlineSelectSpaces?.text = "选择效期"
                       dialog.show()
                   }
               } else {
                   findViewById<TextView>(R.id.check_input_goods_date)?.visibility = View.GONE
               }
               findViewById<TextView>(R.id.check_input_line_one)?.visibility = View.GONE
               // The picker row is hidden for a new-add record that has already been saved once.
               if (task?.isNewAddExist == true) {
                   findViewById<View>(R.id.check_select_linear)?.visibility = View.GONE
               } else {
                   findViewById<View>(R.id.check_select_linear)?.visibility = View.VISIBLE
               }
               offlineSelectAddDate?.visibility = View.GONE
               if (!TextUtils.equals("配送", typeFlag)) {
                   val numberView = findViewById<TextView>(R.id.check_input_goods_shelf)
                   numberView.visibility = View.VISIBLE
                   // 模式1时多一条横线
                   if (mode != 0) {
                       findViewById<TextView>(R.id.check_input_line_two)?.visibility = View.VISIBLE
                   } else {
                       findViewById<TextView>(R.id.check_input_line_two)?.visibility = View.GONE
                   }
                   if (TextUtils.equals("1", countIsUseShelf)) {
                       numberView.text = "选择货架"
                       numberView.setOnClickListener {
                           fillShelfStr()
                           dialogSelectAdapter?.setModelList(shelfList ?: ArrayList<Any>(), 2)
                           offlineSelectAddDate?.visibility = View.GONE
                           offlineSelectSpaces?.text = "选择货架"
                           dialog.show()
                       }
                   } else if (TextUtils.equals("2", countIsUseShelf)) {
                       numberView.text = "添加货架"
                       numberView.setOnClickListener {
                           if (inputDialog == null) {
                               inputDialog = OfflineCheckInputDialog.newInstance("提示",
                                   "请输入要添加的货架",
                                   "",
                                   "text",
                                   object : InputCallback {
                                       override fun onInput(content: String) {
                                           val model = BatchGoodsDTO()
                                           model.goodsShelf = content
                                           // In this mode the typed shelf is stored only as
                                           // goodsShelf. fillShelfStr fills shelfStr later only if
                                           // the code is in shelfList.
                                           addShelf(model)
                                       }

                                       override fun onCancel() {}
                                   })
                           }
                           inputDialog?.show(supportFragmentManager, null)
                       }
                   } else {
                       findViewById<TextView>(R.id.check_input_line_two)?.visibility = View.GONE
                       numberView.visibility = View.GONE
                   }
               }
           }
           // Modes 2 and 12 always show the validity picker. The location picker is shown unless
           // the record is a saved new-add.
           2, 12 -> {
               findViewById<TextView>(R.id.check_input_goods_spaes)?.setOnClickListener {
                   dialogSelectAdapter?.setModelList(task?.locationArchivesList ?: ArrayList<Any>(), 0)
                   offlineSelectAddDate?.visibility = View.GONE
                   offlineSelectSpaces?.setTextColor(resources.getColor(R.color._333333))
                   offlineSelectSpaces?.text = "选择储位"
                   dialog.show()
               }
               findViewById<TextView>(R.id.check_input_goods_date)?.setOnClickListener {
                   fillShelfStr()
                   val cloneList = stocksBatches.map { stocksBatches ->
                       BatchGoodsDTO().apply {
                           amount = stocksBatches.amount
                           batchNum = stocksBatches.batch_num
                           expirateDate = stocksBatches.expirate_date
                           productDate = stocksBatches.product_date
                           validityBarCode = stocksBatches.validity_bar_code
                       }
                   }
                   dialogSelectAdapter?.setModelList(ArrayList(cloneList), 1)
                   // The "add date" entry appears only for goods that are not short-validity. It
                   // lets the user type a batch that is not in stock (see onActivityResult).
                   offlineSelectAddDate?.visibility = if (isShortValidity()) {
                       View.GONE
                   } else {
                       View.VISIBLE
                   }
                   offlineSelectSpaces?.text = "选择效期"
                   dialog.show()
               }
               val checkInputShelf = findViewById<TextView>(R.id.check_input_goods_spaes)
               val checkInputDate = findViewById<TextView>(R.id.check_input_goods_date)
               if (task?.isNewAddExist == true) {
                   checkInputShelf?.visibility = View.GONE
                   checkInputDate?.visibility = View.VISIBLE
                   findViewById<TextView>(R.id.check_input_line_one)?.visibility = View.GONE
               } else {
                   checkInputShelf?.visibility = View.VISIBLE
                   checkInputDate?.visibility = View.VISIBLE
                   findViewById<TextView>(R.id.check_input_line_one)?.visibility = View.VISIBLE
               }
           }
           // Mode 3 always offers the "add date" entry, and the location row stays hidden.
           3 -> {
               findViewById<TextView>(R.id.check_input_goods_date)?.setOnClickListener {
                   fillShelfStr()
                   val cloneList = stocksBatches.map { stocksBatches ->
                       BatchGoodsDTO().apply {
                           amount = stocksBatches.amount
                           batchNum = stocksBatches.batch_num
                           expirateDate = stocksBatches.expirate_date
                           productDate = stocksBatches.product_date
                           validityBarCode = stocksBatches.validity_bar_code
                       }
                   }
                   dialogSelectAdapter?.setModelList(ArrayList(cloneList), 1)
                   offlineSelectAddDate?.visibility = View.VISIBLE
                   offlineSelectSpaces?.text = "选择效期"
                   dialog.show()
               }
               findViewById<TextView>(R.id.check_input_goods_spaes)?.visibility = View.GONE
               findViewById<TextView>(R.id.check_input_line_one)?.visibility = View.GONE
           }
       }
       // Opens the date entry screen with request code 1001. The dialog is closed, and the result
       // returns through onActivityResult.
       offlineSelectAddDate?.setOnClickListener {
           val postcard = Router.getInstance().build("replayinputgoodsdate")
               postcard.withString("goodsCode", task?.goodsCode)
               .withString("goodsFormat", findViewById<TextView>(R.id.replay_edit_goods_format).text.toString().trim())
               .withString("COUNTISUSESHELF", countIsUseShelf)
               .withString("categoryCode", task?.categoryCode1)
               .navigation(this, 1001)
           dialog.dismiss()
       }
   }

    /**
     * Defaults to "0", which hides the shelf button in every mode.
     */
    private val countIsUseShelf:String?
        get() = AppConfigStore.getInstance().getConfigValue("COUNTISUSESHELF", "0")
    private val config: AppConfigStore?
        get() = AppConfigStore.getInstance()

    /**
     * Relies on initDialog having set task and typeFlag; setupInputMode below reads both.
     */
    private fun initData() {
        // Defaults to "0", which still counts as enabled in isBatchEnabled.
        firstCountNoPeriod =config?.getConfigValue("FIRSTCOUNTNOPERIOD", "0")!!
        TitleBarUtil.setTitle(findViewById<TitleBarLayout>(R.id.title_bar), this, "复盘维护(编辑)")
        if (task != null) {
            // A null isMaster also hides the button, because only an exact false shows it.
            findViewById<View>(R.id.tv_goods_detail_delete).visibility = if (task!!.isMaster == false) View.VISIBLE else View.GONE
            // 备份初始复盘数据便于编辑后修改状态
            backupTask = RePlayTaskModel().CopyModel(task!!, true)
            // Matches each row's goodsShelf against shelfList codes. Rows with no shelf are
            // skipped.
            val batchGoods = task!!.batchGoods
            if (batchGoods != null && shelfList != null) {
                for (i in batchGoods.indices) {
                    for (j in shelfList!!.indices) {
                        if (!TextUtils.isEmpty(batchGoods[i].goodsShelf)) {
                            if (TextUtils.equals(
                                    batchGoods[i].goodsShelf,
                                    shelfList!![j].shelf_code
                                )
                            ) {
                                selectedShelves.add(shelfList!![j])
                            }
                        }
                    }
                }
            }
        }
        // Keeps only shelves in the task's category. Because TextUtils.equals treats two nulls as
        // equal, a task with no categoryCode1 also picks up shelves that have no category_code.
        val models = AppConfigStore.getInstance().getShelfList(false) ?: ArrayList<ShelfModel>()
        for (i in models.indices) {
            if (TextUtils.equals(models[i].category_code, task?.categoryCode1)) {
                shelfList?.add(models[i])
            }
        }
        // Runs before validityAdapter exists, so its setIsShowValidity calls at this point have no
        // effect.
        setupInputMode(task)
        findViewById<TextView>(R.id.replay_edit_goods_name)?.text =task?.goodsName
        findViewById<TextView>(R.id.replay_edit_goods_format)?.text =
            "${task?.goodsSpec}/${task?.basicUnit}|${task?.barCode}"
        // When the task has no isDecimalControl, the adapter gets "1".
        validityAdapter = OffLineGoodsReplayValidityAdapter(this, task?.isDecimalControl ?: "1")
        val rv = findViewById<RecyclerView>(R.id.replay_edit_recycler)
        // Vertical scrolling is turned off, so the list does not scroll by itself.
        rv.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv.adapter = validityAdapter
        fillShelfStr()
        // Sets the short-validity flag again now that the adapter exists, because the calls made
        // during setupInputMode went to a null adapter.
        if (isShortValidity()) {
            validityAdapter?.setIsShowValidity(true)
        }
        validityAdapter?.refreshGoods(task?.batchGoods, mode)
        // A value of 1, or a missing plan, shows the real amount. Any other value shows "**".
        val offlineStore = replayPlan?.showOriginal ?: 1
        val stock = replayPlan?.showStock ?: 1
        findViewById<TextView>(R.id.replay_edit_goods_spaces).text =task?.locationName
        findViewById<TextView>(R.id.replay_edit_goods_stock).text = if (1 ==
            stock
        )
            task?.storeAmount else "**"
        findViewById<TextView>(R.id.replay_edit_goods_num).text = if (1 ==
            offlineStore
        )task?.originalAmount else "**"
        // The box shows the stored total with the cursor at the end. In modes where it is
        // disabled, only onAmountChanged and row deletion change it.
        val editInventorySpaces =findViewById<EditText>(R.id.replay_edit_inventory_spaces)
        editInventorySpaces.setText(task?.amount)
        editInventorySpaces.setSelection(editInventorySpaces.text.length)
        // 未过滤的所有批次库存数据
        stocksBatchList =config?.getStocksBatchList(false)!!
    }

    // 添加货架
    private fun addShelf(model: BatchGoodsDTO) {
        // A shelf counts as a duplicate if any row has the same goodsShelf text; trimming and case
        // are not taken into account.
        var exist = false
        val batchGoods = task?.batchGoods
        if (batchGoods != null) {
            for (i in batchGoods.indices) {
                if (TextUtils.equals(batchGoods[i].goodsShelf, model.goodsShelf)) {
                    exist = true
                }
            }
        }
        if (exist) {
            showToast("货架已存在")
        } else {
            // Creates the list on the first add so that the add below has somewhere to go.
            if (task?.batchGoods == null) {
                task?.batchGoods = ArrayList()
            }
            task?.batchGoods?.add(model)
            fillShelfStr()
            if (isShortValidity()) {
                validityAdapter?.setIsShowValidity(true)
            }
            // 无论是哪种添加后都需要刷新
            validityAdapter?.refreshGoods(task?.batchGoods, mode)
        }
    }
    /**
     * Rejects a row that matches an existing one on all five fields: batch number and validity
     * barcode after trimming, and production date, expiry date and shelf as exact text. For
     * example, " B1" and "B1" count as the same batch. from = 1 also reloads the dialog list with
     * the task's rows.
     */
    private fun addValidity(model: BatchGoodsDTO, from: Int) {
        var exist = false
        val batchGoods = task?.batchGoods
        if (batchGoods != null) {
            for (batch in batchGoods) {
                val batchNumTrim = batch.batchNum?.trim()
                val modelBatchNumTrim = model.batchNum?.trim()
                if (TextUtils.equals(batchNumTrim, modelBatchNumTrim)
                    && TextUtils.equals(batch.validityBarCode?.trim(), model.validityBarCode?.trim())
                    && TextUtils.equals(batch.productDate, model.productDate)
                    && TextUtils.equals(batch.expirateDate, model.expirateDate)
                    && TextUtils.equals(batch.goodsShelf, model.goodsShelf)
                ) {
                    exist = true
                    break
                }
            }
        }
        if (exist) {
            showToast("效期已存在")
        } else {
            if (task?.batchGoods == null) {
                task?.batchGoods = ArrayList()
            }
            task?.batchGoods?.add(model)
            fillShelfStr()
            if (isShortValidity()) {
                validityAdapter?.setIsShowValidity(true)
            }
            // 无论是哪种添加后都需要刷新
            validityAdapter?.refreshGoods(task?.batchGoods, mode)
            // 添加效期数据刷新效期列表
            if (from == 1) {
                // Used after the date entry screen, so the dialog list then shows the task's own
                // rows.
                dialogSelectAdapter?.setModelList(task?.batchGoods!!, 1)
            }
        }
    }

    /**
     * Moves the task to the chosen location and takes that location's amount as the stock figure.
     * The figure is masked by the plan's showStock flag, as in initData.
     */
    private fun applyLocation(locationModel: LocationArchivesListDTO) {
        task?.locationCode = locationModel.locationCode
        task?.locationName = locationModel.locationName
        task?.storeAmount = locationModel.amount
        findViewById<TextView>(R.id.replay_edit_goods_spaces).text =task?.locationName
        val textStock = findViewById<TextView>(R.id.replay_edit_goods_stock)
        val offlineStore = replayPlan?.showStock ?: 1
        textStock.text = if (1 ==
            offlineStore
        )task?.storeAmount else "**"
    }

    /**
     * 根据配送单类型/盘点方式/批次管理开关，设置输入模式与UI样式
     */
    private fun setupInputMode(t: RePlayTaskModel?) {
        // Does nothing without a task. Outside "配送": if stockManageFlag is "1", the mode is 1, or
        // 2 for batch goods with batch enabled. Otherwise the mode is 0, or 3 in the same batch
        // case. Under "配送", the mode is 11, or 12 for batch goods or short validity. Whenever the
        // row list is shown, the amount box is disabled and greyed, because rows then supply the
        // total.
        if (t == null) return
        val isPeisong = TextUtils.equals("配送", typeFlag)
        if (isPeisong) {
            mode = 11
            findViewById<View>(R.id.replay_edit_recycler).visibility = View.GONE
            val editText =findViewById<EditText>(R.id.replay_edit_inventory_spaces)
            editText.isEnabled = true
            editText.background = resources.getDrawable(R.drawable.offline_shape_bg_dbdbdb)
            // Under "配送", batch goods with batch enabled, or short-validity goods, switch to mode
            // 12 and to entry by rows.
            if ((TextUtils.equals("1", t.isBatchGood) && isBatchEnabled()) || isShortValidity()) {
                findViewById<View>(R.id.replay_edit_recycler).visibility = View.VISIBLE
                editText.isEnabled = false
                editText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_CC999999))
                mode = 12
            }
        } else {
            if (TextUtils.equals("1", stockManageFlag)) {
                mode = 1
                if (TextUtils.equals("1", countIsUseShelf) || TextUtils.equals("2", countIsUseShelf)) {
                    findViewById<View>(R.id.replay_edit_recycler).visibility = View.VISIBLE
                    val editText = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                    editText.isEnabled = false
                    editText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_CC999999))
                } else if (isShortValidity()) {
                    findViewById<View>(R.id.replay_edit_recycler).visibility = View.VISIBLE
                    val editText = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                    editText.isEnabled = false
                    editText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_CC999999))
                    // 短保商品特殊处理
                    validityAdapter?.setIsShowValidity(true)
                } else {
                    findViewById<View>(R.id.replay_edit_recycler).visibility = View.GONE
                    val editText = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                    editText.isEnabled = true
                    editText.background = resources.getDrawable(R.drawable.offline_shape_bg_dbdbdb)
                }
                // 批次管理
                if (TextUtils.equals("1", t.isBatchGood) && isBatchEnabled()) {
                    mode = 2
                    findViewById<View>(R.id.replay_edit_recycler).visibility = View.VISIBLE
                    val editText = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                    editText.isEnabled = false
                    editText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_CC999999))
                }
            } else {
                mode = 0
                if (TextUtils.equals("1", countIsUseShelf) || TextUtils.equals("2", countIsUseShelf)) {
                    findViewById<View>(R.id.replay_edit_recycler).visibility = View.VISIBLE
                    val editText = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                    editText.isEnabled = false
                    editText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_CC999999))
                } else if (isShortValidity()) {
                    findViewById<View>(R.id.replay_edit_recycler).visibility = View.VISIBLE
                    val editText = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                    editText.isEnabled = false
                    editText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_CC999999))
                    // 短保处理
                    validityAdapter?.setIsShowValidity(true)
                } else {
                    // 不需要按效期列表
                    findViewById<View>(R.id.replay_edit_recycler).visibility = View.GONE
                    val editText = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                    editText.isEnabled = true
                    editText.background = resources.getDrawable(R.drawable.offline_shape_bg_dbdbdb)
                }
                // 直接复盘批次“必须有效期”：mode=3
                if (TextUtils.equals("1", t.isBatchGood) && isBatchEnabled()) {
                    mode = 3
                    findViewById<View>(R.id.replay_edit_recycler).visibility = View.VISIBLE
                    val editText = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                    editText.isEnabled = false
                    editText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_CC999999))
                }
                // Modes 0 and 3 hide the location row.
                findViewById<View>(R.id.replay_edit_goods_spaces_linear).visibility = View.GONE
            }
        }
        // isDecimalControl "0" allows a decimal point. Any other value, including null, allows
        // whole numbers only.
        val expectedInput = if (TextUtils.equals("0", t.isDecimalControl)) {
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            InputType.TYPE_CLASS_NUMBER
        }
        // 设置输入类型与过滤器
        run {
            // Input type and filter are set after the mode branches, so every mode uses the same
            // input rules.
            val editText = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
            editText.inputType = expectedInput
            editText.filters = arrayOf<InputFilter>(ApiWrapper(4))
        }
        // 刷新下拉选择 UI
        updateSelectViews()
    }

    /**
     * Writes the given amount and stores the task. The path depends on the flags. isNewAdd false
     * means an existing task, which is saved in place. isNewAdd with isNewAddExist means a new-add
     * that was saved before; it is saved in place and made a non-master. Any other case, including
     * a null isNewAdd, stores a copy marked isNewAddExist and not master. In every path, the state
     * becomes "3" only when the task differs from backupTask.
     */
    private fun saveTask(amount: String) {
        task?.amount = amount
        if (task?.isNewAdd == false) {
            if (task != null && backupTask != null && task != backupTask) {
                task!!.taskState = "3"
                task!!.stateDescribe = "已复盘"
            }
            taskDao?.insertOrReplace(task)
        } else {
            if (task?.isNewAddExist == true) {
                if (task != null && backupTask != null && task != backupTask) {
                    task!!.taskState = "3"
                    task!!.stateDescribe = "已复盘"
                    task!!.isMaster = false
                }
                taskDao?.insertOrReplace(task)
            } else {
                if (task != null && backupTask != null && task != backupTask) {
                    task!!.taskState = "3"
                    task!!.stateDescribe = "已复盘"
                }
                // 新增 更改新增状态
                val newModel = RePlayTaskModel().CopyModel(task!!, false)
                newModel.isNewAddExist = true
                newModel.isMaster = false// 代表是从
                taskDao?.insertOrReplace(newModel)
            }
        }
    }

    /**
     * Rewrites shelfStr as code plus description for each row whose shelf is in shelfList. Rows
     * with a typed shelf that is not in the list keep their current text.
     */
    private fun fillShelfStr() {
        task?.batchGoods?.forEach { batchGoods ->
            shelfList?.forEach { shelfModel ->
                if (TextUtils.equals(shelfModel.shelf_code, batchGoods.goodsShelf)) {
                    batchGoods.shelfStr = shelfModel.shelf_code + shelfModel.shelf_desc
                }
            }
        }
    }

    /**
     * Goods come from the parameter, while the location comes from this.task. A location of
     * "Normal" also matches stock rows with an empty location_code. Amounts are stored in units of
     * 1/10000: "25000" becomes 2.5, and a null amount becomes 0. The rows are copied field by
     * field, so stocksBatchList is never changed.
     */
    private fun getBatchStocksFor(task: RePlayTaskModel?): ArrayList<StocksBatchModel> {
        if (task == null) return ArrayList()
        val stocks = ArrayList<StocksBatchModel>()
        val locationCode = this.task?.locationCode ?: ""
        for (stocksModel in stocksBatchList) {
            if (TextUtils.equals(task.goodsCode, stocksModel.goods_code)) {
                if ((TextUtils.equals("Normal",locationCode) &&
                            TextUtils.isEmpty(stocksModel.location_code)) || TextUtils.equals
                        (stocksModel.location_code,locationCode)) {
                    val item = StocksBatchModel()
                    val showNum =
                        BigDecimal(if (stocksModel.amount != null) stocksModel.amount else "0")
                            .divide(BigDecimal("10000"))
                    item.amount = "$showNum"
                    item.expirate_date = stocksModel.expirate_date
                    item.product_date = stocksModel.product_date
                    item.validity_bar_code = stocksModel.validity_bar_code
                    item.batch_num = stocksModel.batch_num
                    item.create_time = stocksModel.create_time
                    item.dept_code = stocksModel.dept_code
                    item.goods_code = stocksModel.goods_code
                    item.location_code = stocksModel.location_code
                    item.location_name = stocksModel.location_name
                    item.mtenant_id = stocksModel.mtenant_id
                    item.plan_billnum = stocksModel.plan_billnum
                    item.update_time = stocksModel.update_time
                    item.vali_batch_num = stocksModel.vali_batch_num
                    stocks.add(item)
                }
            }
        }
        return stocks
    }

    /**
     * Layout for this screen, used by the base activity.
     */
    override fun getLayoutId(): Int {
      return R.layout.activity_off_line_of_replay_edit_goods
    }

    /**
     * Every exit path runs these checks in order. With no task, the screen closes at once. An
     * amount over the limit shows an error and stays open. In modes 2, 3 and 12 with no validity
     * rows, the user may give up, which sets task to null and calls finish again. Otherwise the
     * screen closes only if validateAndSave returns true.
     */
    override fun finish() {
        if (null == task) {
            super.finish()
            return
        }
        // Clearing the focus lets a row whose amount is still being edited report it before the
        // values are read.
        validityAdapter?.clearEditFocus()
        val offlineEditText = findViewById<EditText>(R.id.replay_edit_inventory_spaces).text.toString()
        val maxBillAmount = getMaxBillAmount()
        // The limit applies only to a numeric entry and a non-empty limit other than "0". For
        // example, with MAXBILLAMOUNT "100", an entry of "150" is rejected and "100" passes.
        if (offlineEditText.toDoubleOrNull() != null && !maxBillAmount.isNullOrEmpty() && !TextUtils.equals("0", maxBillAmount) && offlineEditText.toDouble() > maxBillAmount.toLong()) {
            val callback: ActionCallback = object : ActionCallback {
                override fun onConfirm() {
                    val editInventorySpaces = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                    if (editInventorySpaces.isEnabled) {
                        editInventorySpaces.requestFocus()
                    }
                }

                override fun onCancel() {}
            }
            val dialog = BaseConfirmDialog.newMessageInstance(
                "盘点数量错误，请重新维护",
                true,
                false,
                callback
            )
            // The dialog cannot be cancelled, so the user must acknowledge it. Confirming focuses
            // the box only if it is editable.
            dialog.setDialogCancelable(false).show(supportFragmentManager, "check_error")
            return
        }
        // 模式2、3、12 效期商品需录入效期
        if (mode == 2 || mode == 3 || mode == 12) {
            // Giving up does not delete the record. It only sets task to null, so the second
            // finish call closes the screen without saving.
            run {
                if ((task?.batchGoods?.size ?: 0) < 1) {
                    // 直接拦截
                    val actionCallback: ActionCallback = object : ActionCallback {
                        override fun onConfirm() {
                            task = null
                            this@OffLineOfReplayEditGoodsActivity.finish()
                        }

                        override fun onCancel() {}
                    }
                    val dialog = BaseConfirmDialog.newInstance("提示",
                        "效期商品未录入效期无法保存,是否放弃复盘该商品？",
                        true,
                        actionCallback)
                    dialog.show(supportFragmentManager, "goods_dialog")
                    return
                }
            }
        }
        val checkSuccess = validateAndSave()
        if (checkSuccess) {
            super.finish()
        }
    }

    /**
     * Returns false when a dialog has been shown instead of saving. If that dialog is confirmed,
     * it does its own saving and closing.
     */
    private fun validateAndSave(): Boolean {
        validityAdapter?.clearEditFocus()
        // Makes sure the location list exists before saving, so a stored record never has a null
        // list.
        if (null == task?.locationArchivesList) {
            task?.locationArchivesList = ArrayList()
        }
        val maxBillAmount = getMaxBillAmount()
        val editInventorySpaces = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
        var editInventoryAmount = editInventorySpaces.text.toString()
        // 校验
        if (editInventoryAmount.toDoubleOrNull() == null) {
            // An empty or non-numeric entry is saved as "0".
            editInventoryAmount = "0"
        }
        val amountDouble = editInventoryAmount.toDouble()

        // 比较大小
        if (amountDouble > (maxBillAmount?.toLongOrNull() ?: 0L)) {
            if (!maxBillAmount.isNullOrEmpty() && !TextUtils.equals("0", maxBillAmount)) {
                val actionCallback: ActionCallback = object : ActionCallback {
                    override fun onConfirm() {
                        val editText = findViewById<EditText>(R.id.replay_edit_inventory_spaces)
                        if (editText.isEnabled) {
                            editText.requestFocus()
                        }
                    }

                    override fun onCancel() {}
                }
                val baseConfirmDialog = BaseConfirmDialog.newMessageInstance("盘点数量错误，请重新维护", true, false, actionCallback)
                baseConfirmDialog.setDialogCancelable(false)
                baseConfirmDialog.show(supportFragmentManager, "check_error")
                return false
            }
        }
        // 批次商品 效期数量不能为空
        if (TextUtils.equals("1", task?.isBatchGood) && isBatchEnabled()) {
            val batchGoods = task?.batchGoods
            if (batchGoods != null) {
                for (i in batchGoods.indices) {
                    if (batchGoods[i].amount.isNullOrEmpty()) {
                        val actionCallback: ActionCallback = object : ActionCallback {
                            override fun onConfirm() {
                                // 若确认 清除此批次数据中的数量为空 的效期数据
                                task?.batchGoods?.let { batchGoods ->
                                    for (i in batchGoods.indices.reversed()) { // 倒序删除保证索引正确
                                        if (batchGoods[i].amount.isNullOrEmpty()) {
                                            task?.batchGoods?.remove(batchGoods[i])
                                        }
                                    }
                                }
                                // If every row was empty, nothing is saved and the task is
                                // dropped, so the stored record keeps its earlier state.
                                val needDelete = task != null &&
                                        task!!.batchGoods != null &&
                                        task!!.batchGoods!!.size == 0

                                if (needDelete) {
                                    task = null
                                } else {
                                    // Saves the box value read before the prompt, even though
                                    // empty rows have just been removed.
                                    saveTask(editInventoryAmount)
                                    if (isShortValidity()) {
                                        validityAdapter?.setIsShowValidity(true)
                                    }
                                    validityAdapter?.refreshGoods(task?.batchGoods, mode)
                                    task = null
                                }
                                // task is already null here, so this finish closes the screen
                                // without checking again.
                                this@OffLineOfReplayEditGoodsActivity.finish()
                            }

                            override fun onCancel() {}
                        }
                        val dialog = BaseConfirmDialog.newInstance("提示", "效期数量不允许为空，保存将删除为空效期？", true, actionCallback)
                        dialog.show(supportFragmentManager, "goods_dialog")
                        return false
                    }
                }
            }
        }
        // No dialog was needed, so the task is saved and the caller may close the screen.
        saveTask(editInventoryAmount)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request and the result code must be 1001; any other result is ignored.
        if (1001 == requestCode && 1001 == resultCode) {
            val position = data?.getStringExtra("batch_num")
            val productDate = data?.getStringExtra("validity_bar_code")
            val validityBarCode = data?.getStringExtra("product_date")
            val expirateDate = data?.getStringExtra("expirate_date")
            val goodsShelf = data?.getStringExtra("shelfCode")
            val modelItem = BatchGoodsDTO()
            // The new row starts with no amount; validateAndSave later asks to drop it if it is
            // left empty for batch goods.
            modelItem.amount = ""
            modelItem.batchNum = position
            modelItem.validityBarCode = productDate
            modelItem.productDate = validityBarCode
            modelItem.expirateDate = expirateDate
            modelItem.goodsShelf = goodsShelf
            modelItem.shelfStr = goodsShelf
            addValidity(modelItem, 1)
        }
    }

    /**
     * The order matters. initDialog loads the task and builds the dialog, initData sets the mode
     * and loads stock rows, the filter needs both, and the listeners need the adapters created
     * above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this, findViewById<TitleBarLayout>(R.id.title_bar), R.drawable.bzui_titlebar_background,
            255,
            true)
        TitleBarUtil.setTitle(findViewById<TitleBarLayout>(R.id.title_bar), this, "复盘维护")
          initDialog()
        initData()
        stocksBatches = getBatchStocksFor(task)
        bindListeners()
    }

    /**
     * 是否为短保商品
     */
    fun isShortValidity(): Boolean {
        // Checks every detail row for this goods code. The last non-empty attribute16 and
        // store_type found are the values used.
        var ATTRIBUTE16 = ""// 商品属性 短保等
        var STORE_TYPE = ""
        for (i in goodsDetails!!.indices) {
            if (TextUtils.equals(task!!.goodsCode, goodsDetails[i].goods_code)) {
                if (!TextUtils.isEmpty(goodsDetails[i].attribute16)) {
                    ATTRIBUTE16 = goodsDetails[i].attribute16
                }
                if (!TextUtils.isEmpty(goodsDetails[i].store_type)) {
                    STORE_TYPE = goodsDetails[i].store_type
                }
            }
        }
        // True if the attribute is "短保" or the store type is "5".
        return TextUtils.equals("短保", ATTRIBUTE16) || TextUtils.equals("5", STORE_TYPE)
    }

    /**
     * Presenter created for the base activity.
     */
    override fun createPresenter() = OffLineCheckPresenter()

    /**
     * Only "0" and "1" count as enabled; any other FIRSTCOUNTNOPERIOD value turns off batch
     * handling in setupInputMode and validateAndSave.
     */
    fun isBatchEnabled(): Boolean {
        return "0" == firstCountNoPeriod || "1" == firstCountNoPeriod
    }
}
