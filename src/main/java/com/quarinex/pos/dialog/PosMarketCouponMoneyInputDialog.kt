/*
 * Shows the shared coupon layout with its amount row visible, prefilled from the arguments that
 * create stores. On confirm it passes the entered amount and coupon number to a listener. Scan
 * results arrive over the event bus and only fill the number field. The only check is that the
 * amount is not empty. Views come from a cache that is cleared when the view is destroyed.
 */
package com.quarinex.pos.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.quarinex.common.dialog.BaseDialogFragment
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.pos.R
import com.quarinex.router.Router

import toast.ToastUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PosMarketCouponMoneyInputDialog : BaseDialogFragment() {
    /**
     * Called on confirm with the amount first and the coupon number second; the number may be
     * empty, and null means confirm only closes the dialog.
     */
    var overMaxCouponMoneyListener: ((String, String) -> Unit)? = null

    fun withOverMaxCouponMoneyListener(listener: (String, String) -> Unit): PosMarketCouponMoneyInputDialog {
        this.overMaxCouponMoneyListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment life and unregistered in onDestroy.
        EventBusHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.pos_dialog_market_coupon_input, container, false)
        view.minimumWidth = activity!!.resources.displayMetrics.widthPixels * 4 / 5
        return view
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(lsScanEvent: LSScanToH5Event) {
        // Uses its own callback name, so scans started from the coupon-number dialog are ignored
        // here, and the other way round.
        if (TextUtils.equals(lsScanEvent.h5CallBack, "pos_scan_coupon_money")) {
            val couponId = lsScanEvent.scanResult
            // A scan only fills the field here; the user still has to confirm.
            getCachedView<EditText>(R.id.edt_coupon_id)!!.setText(couponId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getCachedView<View>(R.id.edt_coupon_money)!!.setVisibility(View.VISIBLE)
        getCachedView<View>(R.id.tv_coupon_money_name)!!.setVisibility(View.VISIBLE)

        (getCachedView<View>(R.id.edt_coupon_money) as EditText?)!!.setText(arguments?.getString("coupon_money") ?: "")
        (getCachedView<View>(R.id.edt_coupon_id) as EditText?)!!.setText(arguments?.getString("coupon_id") ?: "")

        getCachedView<View>(R.id.tv_cancel)!!.setOnClickListener{dismissAllowingStateLoss()}

        getCachedView<View>(R.id.iv_coupon_scan)!!.setOnClickListener{
            Router.getInstance().build("commonscan").withString("callbackName", "pos_scan_coupon_money").navigation(activity)
        }

        getCachedView<View>(R.id.tv_input)!!.setOnClickListener{
            val couponMoney = getCachedView<EditText>(R.id.edt_coupon_money)!!.text.toString()
            // Only the amount is required, and its format is not checked.
            if (TextUtils.isEmpty(couponMoney)) {
                ToastUtil.showToast(activity, "请输入券金额")
                return@setOnClickListener
            }
            overMaxCouponMoneyListener?.invoke(couponMoney, getCachedView<EditText>(R.id.edt_coupon_id)!!.text.toString())
            // Dismisses whether or not a listener is set.
            dismissAllowingStateLoss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy so a new view is looked up afresh.
        clearViewCache()
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks up a view by id and keeps it until the view is destroyed
    fun <T : View> getCachedView(id: Int): T? {
        val cached = viewCache[id] ?: view?.findViewById<View>(id)
        if (cached != null) viewCache[id] = cached
        return cached as? T
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    companion object MoneyInputDialogFactory {
        /**
         * Stores the values under the keys onViewCreated reads back; as fragment arguments, they
         * are kept when the fragment is re-created.
         */
        fun create(money: String, couponId: String): PosMarketCouponMoneyInputDialog {
            val bundle = Bundle()
            bundle.putString("coupon_money", money)
            bundle.putString("coupon_id", couponId)
            val dialog = PosMarketCouponMoneyInputDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
