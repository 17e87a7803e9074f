/*
 * Shows the stock batches of one product as editable rows and keeps a running total of their
 * counted amounts. updateData copies in the rows and sets whether decimal amounts may be typed.
 * Each bound row shows only the batch fields that are present, plus an amount field. The amount is
 * written back into the batch model when that field loses focus or Enter is released, and then the
 * listener set through setGetData receives the new totalAmount. The delete icon only reports the
 * batch to that listener; the adapter does not remove the row itself.
 */
package com.telvivio.model_offline_check.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.daomodel.StocksBatchModel
import com.telvivio.model_offline_check.fileUtils.EditTextHelper
import offlinedata.ApiWrapper
import java.math.BigDecimal

class OffLineGoodsValidityAdapter(var mContext: Context) : RecyclerView.Adapter<OffLineGoodsValidityAdapter.SelectValidityHolder>() {
    /**
     * Rows owned by the adapter: updateData refills this list by copying, and amount edits change
     * the models in place.
     */
    private val modelList = ArrayList<StocksBatchModel>()
    private var validityListener: OnValidityListener? = null
    /**
     * The amount field that last gained focus, kept so that clearFocusedEditText can drop that
     * focus and so run the row's commit logic.
     */
    private var focusedEditText: EditText? = null
    /**
     * Only "0" enables decimal input when a row is bound; any other value, including the default
     * "1", limits the field to whole numbers.
     */
    private var decimalControl: String = "1"

    // Sum of all batch amounts; an empty, missing, "-" or "." amount counts as zero. Empty list gives "".
    val totalAmount: String
        get() {
            var amount = ""
            if (modelList.size > 0) {
                amount = "0"
                for (batch in modelList) {
                    val str = batch.amount
                    val value = if (TextUtils.equals("-", str) || TextUtils.equals(".", str) || str.isNullOrEmpty()) "0" else str
                    // BigDecimal keeps decimal sums exact, e.g. amounts "2", "" and "1.5" step
                    // through "2", "2", "3.5"; other non-numeric text makes BigDecimal throw
                    // NumberFormatException.
                    amount = BigDecimal(amount).add(BigDecimal(value)).toString()
                }

            }
            return amount
        }

    override fun getItemCount(): Int {
        return modelList.size
    }

     class SelectValidityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

         val goodsValidityBarCodeDesc: TextView = itemView.findViewById(R.id.tv_goods_validity_bar_code)
         val goodsValidityBarCode: TextView = itemView.findViewById(R.id.goods_validity_bar_code)
         val goodsBatchNumberDesc: TextView = itemView.findViewById(R.id.tv_goods_batch_number)
         val goodsBatchNumber: TextView = itemView.findViewById(R.id.goods_batch_number)
         val goodsProductionDate: TextView = itemView.findViewById(R.id.goods_production_date)
         val goodsProductionDateDesc: TextView = itemView.findViewById(R.id.tv_goods_production_date)
         val goodsValidityCheck: EditText = itemView.findViewById(R.id.goods_validity_check)
         val validityDelete: ImageView = itemView.findViewById(R.id.goods_validity_delete)
         val goodsShelfDesc: TextView = itemView.findViewById(R.id.tv_goods_shelf_desc)

    }

    /**
     * Clearing focus fires the row's focus listener, which saves the typed amount and reports the
     * total, so this is how a pending edit gets committed before the total is read.
     */
    fun clearFocusedEditText() {
        focusedEditText?.let {
            it.clearFocus()
            focusedEditText = null
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SelectValidityHolder, position: Int) {
        if (position > modelList.size) return
        val model = modelList[position]
        holder.goodsShelfDesc.visibility = View.GONE

        // Holders are recycled, so each optional field sets its visibility both ways rather than
        // relying on the layout default.
        if (TextUtils.isEmpty(model.validity_bar_code)) {
            holder.goodsValidityBarCodeDesc.visibility = View.GONE
            holder.goodsValidityBarCode.visibility = View.GONE
        }else{
            holder.goodsValidityBarCodeDesc.visibility = View.VISIBLE
            holder.goodsValidityBarCode.visibility = View.VISIBLE
            holder.goodsValidityBarCode.text = model.validity_bar_code?:""
        }


        if (TextUtils.isEmpty(model.batch_num)) {
            holder.goodsBatchNumberDesc.visibility = View.GONE
            holder.goodsBatchNumber.visibility = View.GONE

        } else {
            holder.goodsBatchNumberDesc.visibility = View.VISIBLE
            holder.goodsBatchNumber.visibility = View.VISIBLE
            holder.goodsBatchNumber.text = model.batch_num?:""
        }
        val productDate = model.product_date
        val expirateDate = model.expirate_date

        // A production date takes priority over an expiry date. Both share the same two views,
        // with the label switched to match, and the views hide when neither date is set.
        if (!TextUtils.isEmpty(productDate)) {
            holder.goodsProductionDateDesc.visibility = View.VISIBLE
            holder.goodsProductionDate.visibility = View.VISIBLE
            holder.goodsProductionDateDesc.text = "生产日期："
            holder.goodsProductionDate.text = model.product_date

        } else if (!TextUtils.isEmpty(expirateDate)) {
            holder.goodsProductionDateDesc.visibility = View.VISIBLE
            holder.goodsProductionDate.visibility = View.VISIBLE
            holder.goodsProductionDateDesc.text = "到期日期："
            holder.goodsProductionDate.text = model.expirate_date
        } else {
            holder.goodsProductionDateDesc.visibility = View.GONE
            holder.goodsProductionDate.visibility = View.GONE
        }

        // Listeners are replaced on every bind so that they capture this row's model, not the
        // model of an earlier bind of the recycled holder.
        holder.goodsValidityCheck.setText(model.amount ?: "")
        EditTextHelper.setup(holder.goodsValidityCheck)
        holder.goodsValidityCheck.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedEditText = holder.goodsValidityCheck
            } else {
                // Losing focus commits the text as typed, even "" or a lone ".", which totalAmount
                // counts as zero.
                model.amount = holder.goodsValidityCheck.text.toString()
                validityListener?.onTotalChanged(totalAmount)
            }
        }

        holder.goodsValidityCheck.inputType = if (TextUtils.equals("0", decimalControl)) {
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            InputType.TYPE_CLASS_NUMBER
        }

        // Assigning filters replaces the whole array, so after each bind this is the only filter
        // on the field.
        holder.goodsValidityCheck.filters = arrayOf<InputFilter>(ApiWrapper(4))

        holder.goodsValidityCheck.setOnKeyListener { v, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    // Commits only on key release. Returning true for both press and release
                    // consumes Enter, so the field's default handling never gets it.
                    if (event.action == KeyEvent.ACTION_UP) {
                        model.amount = holder.goodsValidityCheck.text.toString()
                        validityListener?.onTotalChanged(totalAmount)
                    }
                    true
                }
                else -> false
            }

        }

        holder.validityDelete.setOnClickListener { validityListener?.onValidityDelete(model) }

    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): OffLineGoodsValidityAdapter.SelectValidityHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.offline_goods_validity_period_item, viewGroup, false)
        return OffLineGoodsValidityAdapter.SelectValidityHolder(itemView)
    }

    /**
     * A null list leaves the rows untouched but still stores the decimal flag, which applies when
     * rows are next bound.
     */
    fun updateData(list: ArrayList<StocksBatchModel>?, isDecimalControl: String) {
        list?.let {
            modelList.clear()
            modelList.addAll(it)
            notifyDataSetChanged()
        }
        decimalControl = isDecimalControl
    }

    fun setGetData(getData: OffLineGoodsValidityAdapter.OnValidityListener) {
        this.validityListener = getData
    }

    interface OnValidityListener {
        fun onValidityDelete(getDeleteData: StocksBatchModel)
        fun onTotalChanged(total: String)
    }

}
