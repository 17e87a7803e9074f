/*
 * A RecyclerView adapter that lists the batch rows of one good, each with a barcode, a batch
 * number, a date, a shelf and an editable count. refreshGoods fills the list. Edits to a count are
 * written back into the matching BatchGoodsDTO and summed by getTotalAmount, and
 * ValidityListener.onAmountChanged reports each sum. Delete taps go to onDeleteClicked. Whether a
 * row's details, its shelf or the whole row show depends on isShowValidity, showMode, a config
 * flag and the dept type of the first stored document. setGetData should be called before
 * refreshGoods, or totals reported during the refresh are dropped.
 */
package com.telvivio.model_offline_check.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.daomodel.DocumentDataModel
import com.telvivio.model_offline_check.fileUtils.EditTextHelper
import com.telvivio.model_offline_check.model.BatchGoodsDTO
import offlinedata.ApiWrapper
import offlinedata.AppConfigStore
import database.DatabaseManager
import java.math.BigDecimal

/**
 * 商品效期选择适配器
 * offline_goods_validity_period_item
 */
class OffLineGoodsReplayValidityAdapter(var mContext: Context, var isDecimalControl: String) :
    RecyclerView.Adapter<OffLineGoodsReplayValidityAdapter.SelectValidityHolder>() {
    /**
     * These are the rows on screen. refreshGoods replaces them as a whole, and the count listeners
     * change their amounts in place.
     */
    private val goodsList: ArrayList<BatchGoodsDTO> = ArrayList<BatchGoodsDTO>()
    private var listener: ValidityListener? = null
    /**
     * Holds the count field that last gained focus, so clearEditFocus can make it lose focus
     * again.
     */
    private var focusedEditText: EditText? = null
    private var isShowValidity = false
    /**
     * Set only by refreshGoods. Modes 2, 3 and 12 keep hidden parts from being set to GONE, and
     * they make refreshGoods report the total at once.
     */
    private var showMode = 0

    /**
     * Every row's visibility depends on this flag, so all rows are bound again.
     */
    fun setIsShowValidity(isShowValidity: Boolean) {
        this.isShowValidity = isShowValidity
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return goodsList!!.size
    }

    /**
     * Returns the sum as a plain decimal string. An empty list gives "0".
     */
    fun getTotalAmount(): String {
        var amount = "0"
        if (goodsList!!.size > 0) {
            for (batchGoodsDTO in goodsList) {
                // Amounts are added as BigDecimal so decimal quantities sum exactly. An empty, null
                // or "." amount counts as 0, so "1.5", "" and "2" give "3.5". Text that is not a
                // number makes the BigDecimal constructor throw NumberFormatException.
                val val1 = BigDecimal(amount)
                val val2 =
                    BigDecimal(if (!TextUtils.isEmpty(batchGoodsDTO.getAmount()) && !TextUtils.equals(".", batchGoodsDTO.getAmount())) batchGoodsDTO.getAmount() else "0")
                amount = val1.add(val2).toString()
            }
        }
        return amount
    }

    /**
     * Losing focus runs the focus listener in onBindViewHolder, which stores the field's text and
     * reports the new total.
     */
    fun clearEditFocus() {
        if (focusedEditText != null) {
            focusedEditText!!.clearFocus()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SelectValidityHolder, position: Int) {
        EditTextHelper.resetInput(holder.goodsValidityCheck)
        val batchGoodsDTO: BatchGoodsDTO = goodsList!![position]
        if (isShowValidity) {
            holder.goodsDetailsCons.setVisibility(View.VISIBLE)
        } else {
            // In modes 2, 3 and 12 the details' visibility is left alone, so a reused holder keeps
            // whatever the last bind set.
            if (showMode != 2 && showMode != 3 && showMode != 12) {
                holder.goodsDetailsCons.setVisibility(View.GONE)
            }
        }
        holder.goodsValidityBarCode.setText(batchGoodsDTO.getValidityBarCode() ?: "")
        holder.goodsBatchNumber.setText(batchGoodsDTO.getBatchNum() ?: "")
        // When there is no production date, the row shows the expiry date and its label instead.
        if (batchGoodsDTO.getProductDate() == null || batchGoodsDTO.getProductDate().length == 0) {
            holder.goodsProductionDateStr.setText("到期日期：")
            holder.goodsProductionDate.setText(batchGoodsDTO.getExpirateDate() ?: "")
        } else {
            holder.goodsProductionDateStr.setText("生产日期：")
            holder.goodsProductionDate.setText(batchGoodsDTO.getProductDate() ?: "")
        }
        // Kotlin binds && tighter than ||, so the shelf is hidden when COUNTISUSESHELF is neither
        // "1" nor "2", or when the dept type is "配送". Each check reads config or the database on
        // every bind.
        if (!TextUtils.equals("1", readCountIsUseShelf)
            && !TextUtils.equals("2", readCountIsUseShelf)
            || TextUtils.equals("配送", deptTypeFlag)
        ) {
            holder.goodsShelfStr.setVisibility(View.GONE)
            holder.goodsShelf.setVisibility(View.GONE)
            if (isShowValidity) {
                holder.itemView.setVisibility(View.VISIBLE)
            } else {
                if (showMode != 2 && showMode != 3 && showMode != 12) {
                    holder.itemView.setVisibility(View.GONE)
                }
            }
        }
        holder.goodsShelf.setText(batchGoodsDTO.getShelfStr())
        holder.goodsValidityCheck.setText(if (batchGoodsDTO.getAmount() != null) batchGoodsDTO.getAmount() else "")
        // On gain, the field is remembered for clearEditFocus. On loss, its text is stored into
        // the row at this position, if that index still exists, and the total is reported.
        holder.goodsValidityCheck.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    focusedEditText = holder.goodsValidityCheck
                } else {
                    if (position < goodsList!!.size) {
                        goodsList[position].setAmount(holder.goodsValidityCheck.getText().toString())
                    }
                    if (listener != null) {
                        listener!!.onAmountChanged(getTotalAmount())
                    }
                }
            }
        })
        // Every edit stores the text and reports a new total, so the listener follows the typing
        // one key at a time.
        holder.goodsValidityCheck.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (position < goodsList!!.size) {
                    goodsList[position].setAmount(holder.goodsValidityCheck.getText().toString())
                }
                if (listener != null) {
                    listener!!.onAmountChanged(getTotalAmount())
                }
            }
        })
        // Decimal input is allowed only when isDecimalControl is "0". Any other value allows whole
        // numbers only.
        holder.goodsValidityCheck.setInputType(if (TextUtils.equals("0", isDecimalControl)) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else InputType.TYPE_CLASS_NUMBER)
        holder.goodsValidityCheck.setFilters(arrayOf(ApiWrapper(4)))
        // Returning true for both key down and key up means Enter is consumed here. The amount is
        // stored and reported only on key up.
        holder.goodsValidityCheck.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        goodsList[position].setAmount(holder.goodsValidityCheck.getText().toString())
                        if (listener != null) {
                            listener!!.onAmountChanged(getTotalAmount())
                        }
                    }
                    return true
                }
                return false
            }
        })
        // The row's DTO goes to the listener. The adapter does not remove the row itself.
        holder.validityDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null) {
                    listener!!.onDeleteClicked(batchGoodsDTO)
                }
            }
        })
        // Each bind reports the total again, so binding several rows reports it several times.
        if (listener != null) {
            listener!!.onAmountChanged(getTotalAmount())
        }
    }

    /**
     * Inflated against the parent for its layout params but not attached, as RecyclerView
     * requires.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SelectValidityHolder {
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.offline_goods_validity_period_item, viewGroup, false)
        return SelectValidityHolder(view)
    }

    /**
     * Reads the shelf setting from AppConfigStore. The default "0" makes onBindViewHolder hide the
     * shelf.
     */
    private val readCountIsUseShelf: String?
        private get() {
            return AppConfigStore.getInstance().getString("COUNTISUSESHELF", "0")
        }

    /**
     * Replaces any earlier listener. Until this is called, totals and deletes are not reported.
     */
    fun setGetData(getData: ValidityListener) {
        listener = getData
    }

    /**
     * A null list changes nothing, not even showMode. The DTO objects are shared with the caller's
     * list, so amount edits show up there as well.
     */
    fun refreshGoods(list: ArrayList<BatchGoodsDTO>?, showMode: Int) {
        if (list != null) {
            goodsList.clear()
            goodsList.addAll(list)
            this.showMode = showMode
            if (showMode == 2 || showMode == 3 || showMode == 12) {
                if (listener != null) {
                    listener!!.onAmountChanged(getTotalAmount())
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Loads all stored documents and uses the first one's replay dept type flag, or "" when the
     * flag is null. With no documents it returns "门店", which does not hide the shelf.
     */
    private val deptTypeFlag: String
        private get() {
            val queryBuilder = DatabaseManager.getInstance().getDocumentDao()?.queryBuilder()
            val allList = queryBuilder?.build()?.list() as List<DocumentDataModel>?
            return if (allList != null && allList.size > 0) {
                allList[0].getReplayDeptDetail().getTypeFlag() ?: ""
            } else "门店"
        }

    /**
     * Callbacks to the host. onAmountChanged gets the sum string produced by getTotalAmount.
     */
    interface ValidityListener {
        fun onDeleteClicked(item: BatchGoodsDTO)
        fun onAmountChanged(amount: String)
    }

    /**
     * Looks up the row's views once, so each bind only sets their content and listeners.
     */
    class SelectValidityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsValidityBarCode: TextView
        val goodsBatchNumber: TextView
        val goodsProductionDate: TextView
        val goodsProductionDateStr: TextView
        val goodsShelf: TextView
        val goodsShelfStr: TextView
        val goodsValidityCheck: EditText
        val validityDelete: ImageView
        val goodsDetailsCons: ConstraintLayout

        init {
            goodsValidityBarCode = itemView.findViewById(R.id.goods_validity_bar_code)
            goodsBatchNumber = itemView.findViewById(R.id.goods_batch_number)
            goodsProductionDateStr = itemView.findViewById(R.id.tv_goods_production_date)
            goodsProductionDate = itemView.findViewById(R.id.goods_production_date)
            goodsShelf =
                itemView.findViewById(R.id.tv_goods_shelf)
            goodsShelfStr = itemView.findViewById(R.id.tv_goods_shelf_desc)
            goodsValidityCheck = itemView.findViewById(R.id.goods_validity_check)
            validityDelete = itemView.findViewById(R.id.goods_validity_delete)
            // This container is what isShowValidity shows or hides in onBindViewHolder.
            goodsDetailsCons = itemView.findViewById(R.id.goods_detail_date_date_cons)
        }
    }



}
