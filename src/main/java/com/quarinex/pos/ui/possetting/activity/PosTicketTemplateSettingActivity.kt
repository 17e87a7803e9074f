/*
 * The screen lets the user choose a receipt template for one ticket type, with the type and the
 * candidate templates read from the launching intent. initData loads both, initView labels the
 * type, and bindData sets the title and shows the code and name saved in PosPrintHelper's setting
 * model. The click handler opens the selection screen, and its callback saves the chosen code and
 * name under the same type key that refreshTemplateContent reads.
 */
package com.quarinex.pos.ui.possetting.activity

import databind.DataBindConfig
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PosTicketTemplateSettingLayoutBinding
import com.quarinex.pos.model.PosTicketTemplateResult
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosTicketTemplateSettingViewModel
import com.quarinex.pos.util.PosPrintHelper
import router.Route
import binding.BR

/**
 * 小票模版设置
 */
@Route(path = "pos_template_setting")
class PosTicketTemplateSettingActivity : JPBaseActivity<PosTicketTemplateSettingLayoutBinding>() {

    inner class TemplateClickHandler {

        /**
         *　打开模版选择
         */
        fun openTemplateSelect() {
            // With nothing to choose from, a toast is shown and the selection screen is never
            // opened.
            if (templateList.isEmpty()) {
                showToast("暂无模版")
                return
            }
            PosTicketTemplateSelectActivity.TemplateNavigator
                .withCallback {
                    // Saving under ticketTemplateType keeps the choice visible on later visits,
                    // because refreshTemplateContent reads the same key.
                    PosPrintHelper.getPosSettingModel().setTemplateCode(ticketTemplateType, it.temp_code)
                    PosPrintHelper.getPosSettingModel().setTemplateName(ticketTemplateType, it.temp_name)
                    // Code and name are joined with no separator, so code "A1" and name "Std" show
                    // "A1Std", the same format refreshTemplateContent uses.
                    findViewById<TextView>(R.id.tv_ticket_template_content).text =
                        it.temp_code + it.temp_name
                }
                .start(this@PosTicketTemplateSettingActivity, templateList)
        }

    }

    /**
     * Null when the intent lacks the extra, in which case initView shows the unknown-template
     * label.
     */
    private var ticketTemplateType: String? = null
    private val templateList: ArrayList<PosTicketTemplateResult> = ArrayList();
    private lateinit var mPageViewModel: PosTicketTemplateSettingViewModel

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getActivityViewModel(PosTicketTemplateSettingViewModel::class.java)
        return mPageViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.pos_ticket_template_setting_layout
    }

    override fun initData(savedInstanceState: Bundle?, bundle: Bundle?) {
        super.initData(savedInstanceState, bundle)
        val type = intent.getStringExtra("pos_ticket_template_type")
        ticketTemplateType = type
        // A missing extra leaves templateList empty, so both the click handler and
        // refreshTemplateContent report no template.
        val list = intent.getParcelableArrayListExtra<PosTicketTemplateResult>("pos_ticket_template_list")
        list?.let { templateList.addAll(it) }
    }

    override fun initDataBindConfig(): DataBindConfig {
        // Reading the lateinit mPageViewModel throws unless initViewModel has already assigned it.
        return DataBindConfig(getLayoutId())
                .addBindingParam(BR.vm, mPageViewModel)
                .addBindingParam(BR.click, TemplateClickHandler())
    }

    override fun initView(view: View?) {
        // For example, "12" yields the cashier-payment label, while any unlisted value or null
        // falls to the unknown label.
        val templateName = when (ticketTemplateType) {
            "0" -> "商品销退的小票模板"
            "12" -> "收银缴款的小票模板"
            "3" -> "套餐充值的小票模板"
            "1" -> "套餐销退的小票模板"
            "13" -> "预提提货的小票模版"
            else -> "未知模版"
        }
        findViewById<TextView>(R.id.tv_ticket_template).text = templateName
    }

    private fun refreshTemplateContent() {
        if (templateList.isEmpty()) {
            findViewById<TextView>(R.id.tv_ticket_template_content).text = "暂无模版"
            return
        }
        val templateCode = PosPrintHelper.getPosSettingModel().getTemplateCode(ticketTemplateType)
        val templateName = PosPrintHelper.getPosSettingModel().getTemplateName(ticketTemplateType)
        // An empty stored code shows no template even when a name is stored.
        val templateNameAndCode = if (TextUtils.isEmpty(templateCode)) {
            "暂无模版"
        } else {
            "$templateCode$templateName"
        }
        findViewById<TextView>(R.id.tv_ticket_template_content).text = templateNameAndCode
    }

    override fun bindData(bundle: Bundle?) {
        super.bindData(bundle)
        mPageViewModel.title.set("模版设置")
        refreshTemplateContent()
    }

}
