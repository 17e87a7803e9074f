/*
 * Shows a dialog where one coupon number is typed or scanned, and passes a number that passes
 * validation to the caller. Callers chain the setters onto a fresh instance before showing it.
 * Scan results arrive over the event bus, which stays registered for the fragment's whole life.
 * Both the confirm button and a matching scan run validateInput. It asks the duplicate checker
 * first and the over-limit checker second, then writes the result into the tip view. Views are
 * looked up through a cache that is emptied when the view is destroyed.
 */
package com.quarinex.pos.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.quarinex.common.dialog.BaseDialogFragment
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.pos.R
import com.quarinex.router.Router

import toast.ToastUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PosMarketCouponInputDialog : BaseDialogFragment() {
    /**
     * Receives the coupon number only after it passes validation; when null, a valid number just
     * closes the dialog.
     */
    private var confirmCallback: ((String) -> Unit)? = null
    /**
     * Only used to build the over-limit tip text, where 3 reads as 4 used against 3 available; the
     * over-limit checker alone decides whether the limit is hit.
     */
    private var availableCount = 0
    /**
     * Called with no argument after the duplicate check; true blocks confirmation, and null counts
     * as never over the limit.
     */
    private var overLimitChecker: (() -> Boolean)? = null
    /**
     * Given the current text of the number field; true blocks confirmation, and null counts as
     * never duplicate.
     */
    private var duplicateChecker: ((String) -> Boolean)? = null

    fun setOnConfirmListener(callback: (String) -> Unit): PosMarketCouponInputDialog {
        this.confirmCallback = callback
        return this
    }

    fun setAvailableCount(availableCount: Int): PosMarketCouponInputDialog {
        this.availableCount = availableCount
        return this
    }

    fun setOverLimitChecker(listener: () -> Boolean): PosMarketCouponInputDialog {
        this.overLimitChecker = listener
        return this
    }

    fun setDuplicateChecker(callback: (String) -> Boolean): PosMarketCouponInputDialog {
        this.duplicateChecker = callback
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so scan events are delivered for as long
        // as the fragment exists, not only while its view does.
        EventBusHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.pos_dialog_market_coupon_input, container, false)
        // Forces the dialog to at least four fifths of the screen width, e.g. 864 px on a 1080 px
        // wide screen.
        view.minimumWidth = activity!!.resources.displayMetrics.widthPixels * 4 / 5
        return view
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(lsScanEvent: LSScanToH5Event) {
        // Every registered subscriber receives each LSScanToH5Event, so only results tagged with
        // the callback name sent by the scan button here are handled.
        if (TextUtils.equals(lsScanEvent.h5CallBack, "pos_scan_coupon_id")) {
            val couponId = lsScanEvent.scanResult
            // Setting the text fires the field's TextWatcher first, which may already validate
            // before the explicit check below.
            getCachedView<EditText>(R.id.edt_coupon_id)!!.setText(couponId)
            // An empty scan result still clears the field but never confirms.
            if (TextUtils.isEmpty(couponId)) {
                return
            }
            // Unlike the button path, a valid scan confirms and closes at once without a tap.
            val valid = validateInput()
            if (valid) {
                confirmCallback?.invoke(couponId)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is shared with the money dialog; this one hides the amount row.
        getCachedView<View>(R.id.edt_coupon_money)!!.setVisibility(View.GONE)
        getCachedView<View>(R.id.tv_coupon_money_name)!!.setVisibility(View.GONE)
        getCachedView<View>(R.id.tv_cancel)!!.setOnClickListener{
            dismissAllowingStateLoss()
        }
        getCachedView<View>(R.id.tv_input)!!.setOnClickListener{
            val couponId = getCachedView<EditText>(R.id.edt_coupon_id)!!.text.toString()
            if (TextUtils.isEmpty(couponId)) {
                // Empty input gets a toast instead of the tip and never reaches the checkers.
                ToastUtil.showToast(activity, "请输入商品券号")
                return@setOnClickListener
            }
            val valid = validateInput()
            if (valid) {
                confirmCallback?.invoke(couponId)
                dismissAllowingStateLoss()
            }
        }
        getCachedView<EditText>(R.id.edt_coupon_id)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-validate only once the tip has been shown
                if (getCachedView<TextView>(R.id.tv_coupon_repeat_tip)!!.visibility == View.GONE) {
                    // validateInput only ever sets the tip to VISIBLE or INVISIBLE, so after the
                    // first validation this never returns and every edit re-validates, hiding the
                    // tip once the text passes.
                    return
                }
                validateInput()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        getCachedView<View>(R.id.iv_coupon_scan)!!.setOnClickListener{
            Router.getInstance().build("commonscan").withString("callbackName", "pos_scan_coupon_id").navigation(activity)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing them makes a recreated view get
        // looked up afresh.
        clearViewCache()
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks up a view by id and keeps it until the view is destroyed
    fun <T : View> getCachedView(id: Int): T? {
        // Before the view exists or after it is gone, both lookups miss, so null is returned and
        // nothing is cached.
        val cached = viewCache[id] ?: view?.findViewById<View>(id)
        if (cached != null) viewCache[id] = cached
        return cached as? T
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    private fun validateInput(): Boolean {
        // The duplicate check wins: a number that is both duplicate and over the limit shows only
        // the duplicate tip.
        if (duplicateChecker?.invoke(getCachedView<EditText>(R.id.edt_coupon_id)!!.text.toString()) == true) {
            getCachedView<TextView>(R.id.tv_coupon_repeat_tip)!!.text = "券号已存在，请重新输入"
            getCachedView<View>(R.id.tv_coupon_repeat_tip)!!.visibility = View.VISIBLE
        } else if (overLimitChecker?.invoke() == true) {
            getCachedView<TextView>(R.id.tv_coupon_repeat_tip)!!.text = "用券张数" + (availableCount + 1) + "大于可用券张数" + availableCount
            getCachedView<View>(R.id.tv_coupon_repeat_tip)!!.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the tip's space in the layout and also marks, for the TextWatcher,
            // that validation has run.
            getCachedView<View>(R.id.tv_coupon_repeat_tip)!!.visibility = View.INVISIBLE
            return true
        }
        return false
    }

    companion object InputDialogFactory {
        /**
         * A getter, so each read builds a new dialog rather than returning a shared one.
         */
        val instance: PosMarketCouponInputDialog
            get() = PosMarketCouponInputDialog()
    }
}
