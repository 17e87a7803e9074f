/*
 * Lets a member pay an order with cards. It reads the order details and card list from the
 * launching intent, shows the cards and an editable pay amount capped by the response's
 * dealHitPay, and sends trial and final card payments through PosChoiceCardPresenter. Tapping a
 * card calls tryCardPay with that card's selection toggled, and onCardListLoaded replaces the list
 * and resets the amount. Confirm leads to scan, password or password-free verification, and each
 * path builds a CardPayRequest with createBasePayRequest and sends it through requestCardPay. Scan
 * results arrive as EventBus events, which is why the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.quarinex.pos.ui.card

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R
import com.quarinex.pos.dialog.PosPayPasswordStateDialog
import com.quarinex.pos.dialog.PosSelectPassDialog
import com.quarinex.pos.model.CardListResponse
import com.quarinex.pos.model.CardPayRequest
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.presenter.PosChoiceCardContract
import com.quarinex.pos.presenter.PosChoiceCardPresenter
import com.quarinex.pos.ui.card.model.PosChooseCardModel
import com.quarinex.router.Router
import money.MoneyFormatter
import input.InputCallback
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.SpUtil
import router.Route

/**
 * description :商品充值卡支付相关界面
 */
@Route(path = "card")
class PosStoreValueCardActivity : BSBaseActivity<PosChoiceCardContract.View, PosChoiceCardPresenter>(), PosChoiceCardContract.View {
    /**
     * Read from the intent in initData and forwarded unchanged to the presenter and to the
     * entity-card page.
     */
    private var memberInfo: MemberLoginInfo? = null
    /**
     * Replaced by each onCardListLoaded; the amount watcher reads its dealHitPay on every edit, so
     * the cap follows the latest response.
     */
    private var cardListResponse: CardListResponse? = null
    private var paid = 0
    private var orderId: String? = null
    /**
     * Only the value 1 makes confirm demand a non-empty remark.
     */
    private var remarkRequired = 0
    /**
     * True when the member's trade-password flag is non-empty; decides whether password
     * verification opens the password dialog or pays at once with card pay type "0".
     */
    private var hasPayPassword = false
    private var virtualSkuList: String? = null
    private var cardAdapter: PosStoreValueCardAdapter? = null
    /**
     * Only a default total in createBasePayRequest; requestCardPay overwrites it with the typed
     * amount before sending.
     */
    private var orderNeedPayMoney = 0
    override fun getLayoutId(): Int {
        return R.layout.pos_activity_choice_card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this, findViewById<TitleBarLayout>(R.id.title_bar), R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.setupTitleBar(findViewById<TitleBarLayout>(R.id.title_bar), this, "商品充值卡")
        // initData must run before initView, which reads cardListResponse.
        initData()
        initView()
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    private fun initData() {
        memberInfo = getIntent().getSerializableExtra("memberinfo") as MemberLoginInfo
        cardListResponse = getIntent().getParcelableExtra("info")
        paid = getIntent().getIntExtra("paid", 0)
        orderId = getIntent().getStringExtra("orderid")
        remarkRequired = getIntent().getIntExtra("is_remark", 0)
        virtualSkuList = getIntent().getStringExtra("virtual_sku_list")
        hasPayPassword = !TextUtils.isEmpty(memberInfo!!.getIs_set_tradepassword())
        orderNeedPayMoney = getIntent().getIntExtra("order_need_pay_money", 0)
        // finish() does not end onCreate, so initView still runs; its null fallbacks then give 0
        // and an empty list.
        if (cardListResponse == null) {
            finish()
        }
    }

    private fun initView() {
        // max is dealHitPay converted with centsToYuan; it is shown in the tip and reused in the
        // over-limit toast.
        val max = MoneyFormatter.centsToYuan(cardListResponse?.getDealHitPay() ?: 0)
        findViewById<TextView>(R.id.tv_tip).setText(String.format(getString(R.string.pos_store_value_max_money), max))
        val payMoney = MoneyFormatter.centsToYuan(cardListResponse?.getDealCardRealPay() ?: 0)
        findViewById<EditText>(R.id.edt_pay_money).setText(payMoney)
        // Selecting the prefilled amount lets the first keystroke replace it.
        findViewById<EditText>(R.id.edt_pay_money).selectAll()
        findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(LinearLayoutManager(this))
        val data = cardListResponse?.getAllCardList() ?: ArrayList()
        // A card tap goes straight to a trial payment; the adapter never changes selection itself.
        cardAdapter = PosStoreValueCardAdapter(data) { cardSelected -> requestTryCardPay(cardSelected) }
        findViewById<RecyclerView>(R.id.recycler_view).setAdapter(cardAdapter)
        setupListeners(max)
    }

    private fun setupListeners(maxDealHitPayMoney: String?) {
        findViewById<EditText>(R.id.edt_pay_money).addTextChangedListener(object : TextWatcher {
            // Field length before each edit, so afterTextChanged can tell typing from deleting.
            private var lastLength = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                lastLength = findViewById<EditText>(R.id.edt_pay_money).length()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                val text = s.toString()
                if (TextUtils.isEmpty(text)) {
                    return
                }
                val payMoney = text.toBigDecimalOrNull() ?: return
                val len = text.length
                // Typed yuan times 100 is compared with dealHitPay. With dealHitPay 5000, typing
                // "50.1" gives 5010 > 5000, so the last character is dropped, leaving "50.". Each
                // delete or append re-runs this watcher on the new text.
                if (payMoney.multiply(BigDecimal("100")).compareTo(BigDecimal(cardListResponse?.getDealHitPay() ?: 0)) > 0) {
                    ToastUtils.showShort("支付金额不能大于" + maxDealHitPayMoney)
                    s.delete(len - 1, len)
                    return
                }
                if (text.contains(".")) {
                    val index = text.indexOf(".")
                    // Keeps at most two decimals: for "1.234" the dot is at 1 and the length is 5,
                    // and 5 - 2 = 3 > 2, so text from index 4 is cut, giving "1.23".
                    if (len - (index + 1) > 2) {
                        s.delete(index + 1 + 2, len)
                        return
                    }
                } else {
                    // A lone "0" typed into an empty field becomes "0."; the lastLength check
                    // stops this when backspacing from "0." to "0".
                    if (len == 1 && TextUtils.equals(text, "0") && lastLength < len) {
                        s.append(".")
                        return
                    }
                }
            }
        })
        findViewById<TextView>(R.id.cancel).setOnClickListener { view -> finishActivity() }
        findViewById<TextView>(R.id.confirm).setOnClickListener { v ->
            if (remarkRequired == 1) {
                val remark = findViewById<EditText>(R.id.edt_pay_remark).getText().toString()
                if (TextUtils.isEmpty(remark)) {
                    showToast("必须填写备注")
                    return@setOnClickListener
                }
            }
            showVerifyMethodDialog()
        }
        findViewById<TextView>(R.id.tv_entity_card).setOnClickListener { v ->
            val payMoney = MoneyFormatter.yuanToCents(findViewById<EditText>(R.id.edt_pay_money).getText().toString())
            if (!isValidPayMoney(payMoney)) {
                return@setOnClickListener
            }
            Router.getInstance().build("entitycard").withSerializable("memberinfo", memberInfo)
                    .withInt("paid", paid)
                    .withString("orderid", orderId)
                    .withInt("order_need_pay_money",
                            payMoney.toInt())
                    .withString("virtual_sku_list", virtualSkuList)
                    .navigation(this, 202)
        }
    }

    /**
     * Receives the converted amount string; only an empty string and the exact text "0" are
     * rejected, each with a toast.
     */
    private fun isValidPayMoney(payMoney: String?): Boolean {
        if (TextUtils.isEmpty(payMoney)) {
            ToastUtils.showShort("支付金额不能为空")
            return false
        }
        if (TextUtils.equals("0", payMoney)) {
            ToastUtils.showShort("支付金额要大于0")
            return false
        }
        return true
    }

    /**
     * The selection JSON toggles cardInfo against the current selection, so the presenter sees the
     * selection as it would be after the tap.
     */
    private fun requestTryCardPay(cardInfo: CardListResponse.CardInfo?) {
        val payMoney = MoneyFormatter.yuanToCents(findViewById<EditText>(R.id.edt_pay_money).getText().toString())
        if (!isValidPayMoney(payMoney)) {
            return
        }
        getPresenter()?.tryCardPay(memberInfo, orderId, paid, payMoney, virtualSkuList, buildSelectedCardsJson(cardInfo))
    }

    /**
     * Final payment: uses the current selection without toggling, and replaces the request's total
     * with the amount now in the field.
     */
    private fun requestCardPay(tagertCash: CardPayRequest) {
        val payMoney = MoneyFormatter.yuanToCents(findViewById<EditText>(R.id.edt_pay_money).getText().toString())
        if (!isValidPayMoney(payMoney)) {
            return
        }
        tagertCash.setCardPayTotalAmount(payMoney)
        getPresenter().cardPay(memberInfo, orderId, virtualSkuList, buildSelectedCardsJson(null), tagertCash)
    }

    /**
     * Holds the fields shared by every verification path; callers then set the card pay type and,
     * where needed, the password or payment code. virtualSku is "false" when the list is null,
     * empty or "[]", otherwise "true".
     */
    private fun createBasePayRequest(): CardPayRequest {
        val payRequest = CardPayRequest()
        payRequest.setPayAmount(paid)
        payRequest.setCardPayTotalAmount(orderNeedPayMoney.toString())
        if (TextUtils.isEmpty(virtualSkuList) || TextUtils.equals(virtualSkuList, "[]")) {
            payRequest.setVirtualSku("false")
        } else {
            payRequest.setVirtualSku("true")
        }
        return payRequest
    }

    override fun showMessage(msg: String?) {
        ToastUtils.showShort(msg)
    }

    /**
     * Contents are replaced in place because the adapter keeps its own copy of the list; the
     * amount field is then reset to the new dealCardRealPay.
     */
    override fun onCardListLoaded(cardListResponse: CardListResponse, payMoney: Int) {
        this.cardListResponse = cardListResponse
        cardAdapter?.getList()?.clear()
        cardAdapter?.notifyDataSetChanged()
        val allCardList = cardListResponse.getAllCardList() ?: ArrayList()
        cardAdapter?.getList()?.addAll(allCardList)
        cardAdapter?.notifyDataSetChanged()
        val maxDealCardRealPayMoney = MoneyFormatter.centsToYuan(cardListResponse.getDealCardRealPay())
        findViewById<EditText>(R.id.edt_pay_money).setText(maxDealCardRealPayMoney)
        findViewById<EditText>(R.id.edt_pay_money).selectAll()
    }

    /**
     * Returns fee (the result's dealCardRealPay), the remark text and give_discount to the caller,
     * then finishes.
     */
    override fun onPaySuccess(result: CardListResponse?) {
        val intent = Intent()
        intent.putExtra("fee",
                result!!.getDealCardRealPay())
        intent.putExtra("contentDesc",
                findViewById<EditText>(R.id.edt_pay_remark).getText().toString())
        val bundle = Bundle()
        bundle.putParcelable("give_discount", result.getGiveDiscount())
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finishActivity()
    }

    override fun onPayPasswordRequired(payRequest: CardPayRequest?) {
        // The dialog's listener builds a fresh request, so the passed payRequest is not reused.
        showPasswordDialog()
    }

    override fun showErrorMessage(msg: String?) {
        ToastUtils.showShort(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any data returned from the entity-card page is passed on as RESULT_OK, whatever that
        // page's own result code was.
        if (requestCode == 202) {
            if (data != null) {
                setResult(RESULT_OK, data)
                finishActivity()
            }
        }
    }

    private fun showVerifyMethodDialog() {
        // Unless the goodsPayPass preference is exactly "1", scanning is the only verification and
        // no amount check runs here; requestCardPay still checks the amount later.
        if (!TextUtils.equals("1", SpUtil.getString("goodsPayPass"))) {
            Router.getInstance().build("commonscan").withString("callbackName", "result").navigation(mContext)
            return
        }
        val money = MoneyFormatter.yuanToCents(findViewById<EditText>(R.id.edt_pay_money).getText().toString())
        if (!isValidPayMoney(money)) {
            return
        }
        val dialog = PosSelectPassDialog.newInstance("选择验证方式", money, hasPayPassword, object : InputCallback {
            override fun onInput(input: String) {
                // Input "0" opens the scanner; input "1" opens the password dialog, or pays with
                // card pay type "0" when no trade password is set.
                if (TextUtils.equals("0", input)) { //扫码
                    Router.getInstance().build("commonscan").withString("callbackName", "result").navigation(mContext)
                } else if (TextUtils.equals("1", input)) { //密码
                    if (hasPayPassword) {
                        showPasswordDialog()
                    } else {
                        //免密支付
                        val payRequest = createBasePayRequest()
                        payRequest.setCardPayType("0")
                        requestCardPay(payRequest)
                    }
                }
            }

            override fun onCancel() {}
        })
        dialog.show(getSupportFragmentManager(), null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LSScanToH5Event?) {
        // Only events tagged "result", the callback name both scanner launches pass, are handled.
        // An empty scan shows a toast and sends nothing; otherwise the code is sent with card pay
        // type "2".
        if (event != null && TextUtils.equals("result", event.getH5CallBack())) {
            val scanResult = event.getScanResult()
            if (TextUtils.isEmpty(scanResult)) { //扫码失败
                showToast("扫码结果失败")
                return
            }
            val payRequest = createBasePayRequest()
            payRequest.setCardPayType("2")
            payRequest.setPaymentCode(scanResult)
            requestCardPay(payRequest)
        }
    }

    private fun showPasswordDialog() {
        // Each entered password sends a payment with card pay type "1".
        val dialog = PosPayPasswordStateDialog.getInstance().setListener { payPwd ->
            val payRequest = createBasePayRequest()
            payRequest.setCardPayType("1")
            payRequest.setPassword(payPwd)
            requestCardPay(payRequest)
        }
        dialog.show(supportFragmentManager, null)
    }

    /**
     * @param chosenCard 为空时只取当前已选中的卡，非空时在已选中的卡之外切换该卡的选中状态
     */
    private fun buildSelectedCardsJson(chosenCard: CardListResponse.CardInfo?): String {
        // Collects selected cards other than chosenCard, then adds chosenCard only if it was
        // unselected. With A selected and B not, passing B gives [A, B], passing A gives [], and
        // null gives [A]. Only each card's virtualOrderNo is serialised.
        val selectedCards = ArrayList<PosChooseCardModel>()
        val adapter = cardAdapter
        if (adapter != null) {
            for (item in adapter.getList()) {
                if (item._select && item != chosenCard) {
                    selectedCards.add(PosChooseCardModel(item.virtualOrderNo))
                }
            }
        }
        if (chosenCard != null && !chosenCard._select) {
            selectedCards.add(PosChooseCardModel(chosenCard.virtualOrderNo))
        }
        return Gson().toJson(selectedCards)
    }

    override fun createPresenter(): PosChoiceCardPresenter {
        return PosChoiceCardPresenter()
    }
}
