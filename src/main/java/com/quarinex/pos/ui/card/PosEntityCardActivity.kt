/*
 * Takes a card payment for an order using a card number typed in, scanned from a code, or read
 * from an NFC tag. Order data comes from the launch intent in initData, and every entry path
 * builds a request with buildCardPayRequest, sets the card type and code, and passes it to the
 * presenter through requestCardPay. The presenter either calls onPayPasswordRequired, which shows
 * a password dialog and resubmits the same request with the password, or onPaySuccess, which
 * returns the paid fee and discount as the activity result. Scan results arrive on the event bus,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package com.quarinex.pos.ui.card

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R
import com.quarinex.pos.dialog.PosPayPasswordStateDialog
import com.quarinex.pos.model.CardListResponse
import com.quarinex.pos.model.CardPayRequest
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.presenter.PosChoiceCardContract
import com.quarinex.pos.presenter.PosChoiceCardPresenter
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.router.Router

import java.math.BigInteger

import money.MoneyFormatter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import router.Route

/**
 *  实体卡支付界面
 */
@Route(path = "entitycard")
class PosEntityCardActivity : BSBaseActivity<PosChoiceCardContract.View, PosChoiceCardPresenter>(), PosChoiceCardContract.View {
    private var memberInfo: MemberLoginInfo? = null
    /**
     * Read from the "paid" extra; it stays 0 when the extra is missing, and so does needPayMoney.
     */
    private var payAmount = 0
    private var orderId: String? = null
    private var needPayMoney = 0
    private var virtualSkuList: String? = null


    /**
     * Stays null unless an enabled adapter was found when isNfcSupported ran, and then onResume
     * and onPause skip foreground dispatch.
     */
    private var nfcAdapter: NfcAdapter? = null
    private var nfcPendingIntent: PendingIntent? = null


    /**
     * virtualSku is "true" only when the list string is neither empty nor exactly "[]", so null or
     * "[]" gives "false". Callers still set cardPayType and cardCode on the result.
     */
    private fun buildCardPayRequest(): CardPayRequest{
        val cardPayRequest = CardPayRequest()
        cardPayRequest.payAmount = payAmount
        cardPayRequest.cardPayTotalAmount = needPayMoney.toString()
        if (!TextUtils.isEmpty(virtualSkuList) && !TextUtils.equals(virtualSkuList, "[]")) {
            cardPayRequest.virtualSku = "true"
        } else {
            cardPayRequest.virtualSku = "false"
        }
        return cardPayRequest
    }

    private fun initNfcPendingIntent(){
        // SINGLE_TOP sends the tag intent to onNewIntent of this running instance instead of
        // starting a new copy.
        val intent = Intent(this, PosEntityCardActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // From API 31 a PendingIntent must state its mutability; it is made mutable so that the
        // dispatched intent can carry the tag extra.
        nfcPendingIntent = PendingIntent.getActivity(this, 0, intent, if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
    }

    private fun onScanClick(view: View){
        Router.getInstance()
            .build("commonscan")
            .withString("callbackName", "entityCardResult")
            .navigation(mContext)
    }

    private fun onConfirmClick(view: View){
        val cardNo = findViewById<EditText>(R.id.edt_card_no).text.toString()
        if (TextUtils.isEmpty(cardNo)){
            ToastUtils.showShort("请输入卡号")
            return
        }
        val cardPayRequest =  buildCardPayRequest()
        cardPayRequest.cardPayType = "3"
        cardPayRequest.cardCode = cardNo
        requestCardPay(cardPayRequest)
    }

    private fun isNfcSupported(): Boolean{
        // nfcAdapter is set here whenever the adapter is enabled, even if the model check below
        // fails. On such a model foreground dispatch still runs, and only the input hint leaves
        // out card swiping.
        NfcAdapter.getDefaultAdapter(this)?.let {
            if (it.isEnabled){
                nfcAdapter = it
            }
        }
        val model = Build.MODEL
        // The model matches when it is exactly "V2" or "V2_PRO", or contains "mi" or "huawei" in
        // any letter case.
        val isNfcSystem = model == "V2" || model == "V2_PRO" || model.contains("mi", true) || model.contains("huawei", true)
        return packageManager.hasSystemFeature(PackageManager.FEATURE_NFC) && nfcAdapter != null
                && nfcAdapter!!.isEnabled && isNfcSystem
    }

    private fun requestCardPay(request: CardPayRequest){
        // The typed, scanned and NFC paths, plus the password resubmission, all reach the
        // presenter through this single call.
        presenter.payByCard(memberInfo, orderId, virtualSkuList, "[]", request)
    }

    private fun onPasswordInput(request: CardPayRequest, password: String?){
        // The request passed in is reused, so its card code, type and amounts stay as first sent,
        // and only the password is added.
        request.password = password
        requestCardPay(request)
    }

    private fun initData(){
        memberInfo = intent.getSerializableExtra("memberinfo") as? MemberLoginInfo
        payAmount = intent.getIntExtra("paid", 0)
        orderId = intent.getStringExtra("orderid")
        needPayMoney = intent.getIntExtra("order_need_pay_money", 0)
        virtualSkuList = intent.getStringExtra("virtual_sku_list")
    }

    private fun initView(){
        findViewById<TextView>(R.id.tv_pay_money).text = MoneyFormatter.formatMoney(needPayMoney)
        // isNfcSupported must run before onResume, because it is what sets nfcAdapter for
        // foreground dispatch.
        val isSupportNfc = isNfcSupported()
        findViewById<EditText>(R.id.edt_card_no).hint = if(isSupportNfc) "请刷卡/输入卡号/扫描卡号" else "请输入卡号/扫描卡号"
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            onScanClick(it)
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            onConfirmClick(it)
        }
    }

    override fun showMessage(msg: String?) {
        ToastUtils.showShort(msg)
    }

    override fun createPresenter(): PosChoiceCardPresenter = PosChoiceCardPresenter()

    override fun onPayPasswordRequired(request: CardPayRequest) {
        PosPayPasswordStateDialog.getInstance()
            .setListener(object : PosPayPasswordStateDialog.PasswordListener{
                override fun onPasswordEntered(password: String?) {
                    onPasswordInput(request, password)
                }
            })
            .show(supportFragmentManager, null)
    }

    override fun getLayoutId(): Int = R.layout.pos_entity_card_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = findViewById<TitleBarLayout>(R.id.title_bar)
        StatusBarUtil.setStatusBar(
            this, title, R.drawable.bzui_titlebar_background, 0xFF, true)
        TitleBarUtil.setupTitleBar(title, this, "充值卡支付")
        // initData must come before initView, because the amount shown on screen and the request
        // fields both come from the intent extras.
        initData()
        initView()
        initNfcPendingIntent()
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(posEventScanToH5: LSScanToH5Event?) {
        val callbackName = "entityCardResult"
        posEventScanToH5?.run {
            // Scan events meant for other callback names are dropped, so only scans started from
            // this screen's scan button pay here.
            if (!TextUtils.equals(callbackName, posEventScanToH5.h5CallBack)) {
                return
            }
            // An empty scan result shows a toast and sends no request.
            if (TextUtils.isEmpty(posEventScanToH5.scanResult)) {
                showToast("扫码结果失败")
                return
            }
            val cardPayRequest =  buildCardPayRequest()
            cardPayRequest.cardPayType = "3"
            cardPayRequest.cardCode = posEventScanToH5.scanResult
            requestCardPay(cardPayRequest)
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Any new intent without a tag extra gives a null card number, and no request is sent.
        val tag: Tag? = intent?.getParcelableExtra(NfcAdapter.EXTRA_TAG)
         // Tag id bytes become hex, pass through DeviceUtil.toReversed, then are read as base 16
         // and sent as a decimal string (a final "01A2" gives "418"). BigInteger throws on an empty
         // string.
         val cardNo = tag?.let {
            val stringId = DeviceUtil.bytesToHex(it.id)
            val finalId = DeviceUtil.toReversed(stringId)
            return@let BigInteger(finalId, 16).toString()
        }
        cardNo?.let {
            val cardPayRequest = buildCardPayRequest()
            cardPayRequest.cardPayType = "3"
            cardPayRequest.cardCode = it
            requestCardPay(cardPayRequest)
        }
    }

    override fun onPause() {
        super.onPause()
        if (nfcAdapter != null){
            // Dispatch is disabled on pause so that tags are only routed here while this screen is
            // in the foreground.
            nfcAdapter!!.disableForegroundDispatch(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (nfcAdapter != null){
            // Null tech lists and filters let any discovered tag be sent to this activity while it
            // is resumed.
            nfcAdapter!!.enableForegroundDispatch(this, nfcPendingIntent, null, null)
        }
    }

    override fun onCardListLoaded(bean: CardListResponse?, payType: Int) {

    }

    override fun onPaySuccess(bean: CardListResponse?) {
        val intent = Intent()
        // The result carries the real paid amount under "fee", an empty "contentDesc", and the
        // discount parcelable under "give_discount" in the caller's result intent.
        intent.putExtra("fee", bean!!.dealCardRealPay)
        intent.putExtra("contentDesc", "")
        val bundle = Bundle()
        bundle.putParcelable("give_discount", bean.giveDiscount)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finishActivity()
    }

    override fun showErrorMessage(msg: String?) {

    }


}
