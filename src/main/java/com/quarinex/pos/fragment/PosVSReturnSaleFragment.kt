/*
 * Shows the sale lines picked for a return as a list in which each row can be deleted. The
 * fragment gives its common base a presenter and the row Adapter, and returns false from all four
 * isShow hooks. Data reaches the presenter through deliverResult, and a reload sends an empty
 * list. Adapter gives every Holder its deleteListener, so tapping a row's delete view removes that
 * model from the Adapter's data list. getList reads the rows back from that same list.
 */
package com.quarinex.pos.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.adapter.adapters.AbsAdapter
import com.quarinex.pos.R
import com.quarinex.pos.model.PosVsReturnSelectSaleModel
import com.quarinex.pos.presenter.PosVSReturnSaleListPresenter
import com.quarinex.pos.presenter.PosVSReturnSaleListView

import money.MoneyFormatter

import java.math.BigDecimal

/**
 * 销售退尚
 */
class PosVSReturnSaleFragment :
    PosVSReturnCommonFragment<PosVSReturnSaleListView, PosVSReturnSaleListPresenter, PosVsReturnSelectSaleModel>(),
    PosVSReturnSaleListView {
	override fun isShowDiaoDan(): Boolean = false

	override fun isShowGiftDialog(): Boolean = false

	override fun isShowGuaDan(): Boolean = false

	override fun isShowSaleManDialog(): Boolean = false

	override fun createPresenter(): PosVSReturnSaleListPresenter  = PosVSReturnSaleListPresenter()
	override fun createRecyclerAdapter(): RecyclerView.Adapter<*> = Adapter()

	override fun getLayoutId() = R.layout.pos_vs_return_sale_fragment



	/**
	 * Copies the rows into a new list, so callers can change the result without touching the
	 * adapter; the cast holds because createRecyclerAdapter supplies this Adapter.
	 */
	fun getList(): List<PosVsReturnSelectSaleModel> {
		val list = arrayListOf<PosVsReturnSelectSaleModel>()
		val adapter = recyclerAdapter as Adapter
		list.addAll(adapter.getDataList())
		return list
	}

	/**
	 * Works like reloadData and sends the presenter an empty list; nothing happens while presenter
	 * is null.
	 */
	fun getSystemParamResult() {
		presenter?.deliverResult(emptyList())
	}

	override fun reloadData() {
		presenter?.deliverResult(emptyList())
	}

	/**
	 * Passes the list to the presenter unchanged, even when it is null.
	 */
	fun setList(list: ArrayList<PosVsReturnSelectSaleModel>?) {
		presenter?.deliverResult(list)
	}

	class Adapter : AbsAdapter<PosVsReturnSelectSaleModel>() {

		/**
		 * Finds the model by equality and removes the first match; a model that is already gone
		 * gives index -1 and is ignored, and notifyItemRemoved updates only that row.
		 */
		private val deleteListener: (PosVsReturnSelectSaleModel) -> Unit = { model ->
			val indexOf = dataList.indexOf(model)
			if (indexOf >= 0) {
				dataList.removeAt(indexOf)
				notifyItemRemoved(indexOf)
			}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
			val viewHolder = holder as Holder
			val item = getItem(i)

			viewHolder.setData(item as PosVsReturnSelectSaleModel)
		}

		override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
			val inflate = LayoutInflater.from(parent.context)
				.inflate(R.layout.pos_vs_return_sale_item, parent, false)
			return Holder(inflate, deleteListener)
		}

	}

	class Holder(
		itemView: View,
		var delListener: (PosVsReturnSelectSaleModel) -> Unit
	) : RecyclerView.ViewHolder(itemView) {

		private val titleView: TextView = itemView.findViewById(R.id.tv_title)
		private val numberView: TextView = itemView.findViewById(R.id.tv_number)
		private val barCodeView: TextView = itemView.findViewById(R.id.tv_bar_code)
		private val salesManView: TextView = itemView.findViewById(R.id.tv_sale_man)
		private val pricePreView: TextView = itemView.findViewById(R.id.tv_price_pre)
		private val amountView: TextView = itemView.findViewById(R.id.tv_amount)
		private val delView: TextView = itemView.findViewById(R.id.tv_del)



		init {
			delView.setOnClickListener {
				onDeleteClick(it)
			}
		}

		/**
		 * Set by setData; it stays null until the first bind, so a tap before then does nothing.
		 */
		private var currentModel: PosVsReturnSelectSaleModel? = null

		private fun onDeleteClick(view: View) {
			currentModel?.let {
				delListener(it)
			}
		}

		fun setData(model: PosVsReturnSelectSaleModel) {

			currentModel = model
			titleView.text = model.pkgName
			val content = "x" + model.userReturnCount
			val span = SpannableString(content)
			// Shrinks only the leading x to 90%; for example, count 3 gives "x3" with the 3 at
			// full size.
			span.setSpan(RelativeSizeSpan(0.9f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			numberView.text = span
			barCodeView.text = "套餐编码：" + (model.pkgCode ?: "")
			salesManView.text = "营业员：" + (model.salesPinName ?: "")
			pricePreView.text = MoneyFormatter.formatPrice(model.returnablePrice)

			// The line total is count times unit price, for example 3 × 1250 = 3750, passed to
			// formatAmount as a long; longValueExact throws ArithmeticException if the product has
			// a fraction or exceeds the Long range.
			val amount = BigDecimal(model.userReturnCount) * BigDecimal(model.returnablePrice)
			amountView.text = MoneyFormatter.formatAmount(amount.longValueExact())

		}
	}
}
