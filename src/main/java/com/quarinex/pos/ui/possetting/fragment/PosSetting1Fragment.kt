/*
 * Runs a point-of-sale settings screen. It reads the shared model from PosPrintHelper, shows its
 * integer flags as radio buttons, and on save turns the buttons back into codes and writes the
 * model. bindData observes the view model's store and ticket-template lists, then asks it to load
 * departments. A new store list can fill in a default store and trigger loading that store's
 * templates. Click handlers in ClickProxy open the print-count dialog, printer setting, store
 * chooser and template setting. The member-login environment flag is kept separately in
 * PreferencesHelper.
 */
package com.quarinex.pos.ui.possetting.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import binding.BR
import prefs.PreferenceUtil
import pos.navigation.StoreChooser
import pos.navigation.TicketTemplateNavigator
import com.quarinex.basic.base.jetpack.JPBaseFragment
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.basic.utils.preferences.PreferencesHelper
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PosSetting1LayoutBinding
import com.quarinex.pos.dialog.PrintCountSettingDialog
import com.quarinex.pos.model.PosTicketTemplateResult
import com.quarinex.pos.model.StoreInfo
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.Router
import databind.DataBindConfig
import router.Route

@Route(path = "pos_setting_new")
class PosSetting1Fragment : JPBaseFragment<PosSetting1LayoutBinding>() {

    companion object {
        /**
         * Builds the fragment by route with skip() and casts the result. It then sets the given
         * bundle, or an empty one, as its arguments, which is where initData reads the "hx" flag
         * and the template type.
         */
        fun create(context: Context, bundle: Bundle?): PosSetting1Fragment {
            val args: Bundle = bundle ?: Bundle()
            val fragment = Router.getInstance().build("pos_setting_new")
                .skip()
                .navigation(context) as PosSetting1Fragment
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mPageViewModel: PosSetting1ViewModel
    private var lastUpdateTime = 0L

    // 是否为hx门店，来自参数"hx"
    private var hxMember: Boolean = false
    private var pendingCount = 0

    // 上一个界面传过来的小票模板类型
    private var ticketTemplateType: String? = null

    /**
     * Cache of the latest store list, handed to the store chooser.
     */
    private val storeList = arrayListOf<StoreInfo>()
    /**
     * Cache of the latest templates; openTicketTemplateSetting filters it by ticketTemplateType.
     */
    private val ticketTemplates = arrayListOf<PosTicketTemplateResult>()

    override fun getLayoutId(): Int = R.layout.pos_setting1_layout

    override fun initData(savedInstanceState: Bundle?, args: Bundle?) {
        super.initData(savedInstanceState, args)
        hxMember = arguments?.getBoolean("hx", false) ?: false
        ticketTemplateType = arguments?.getString("pos_ticket_template_type")
    }

    /**
     * mPageViewModel is lateinit and only assigned in initViewModel, so that must run before this
     * binding config is built.
     */
    override fun initDataBindConfig() = DataBindConfig(layoutId)
        .addBindingParam(BR.vm, mPageViewModel)
        .addBindingParam(BR.click, ClickProxy())

    override fun initView(contentView: View?) {
        val posSettingModel = PosPrintHelper.getPosSettingModel()
        // In hx mode the member group is hidden and both buttons are cleared, so saveSettings
        // finds member_off unchecked and writes is_member 0 alongside is_hx_member 1.
        if (hxMember) {
            // hx门店【会员】不可用
            requireView().findViewById<TextView>(R.id.tv_member_stop_using).visibility = View.VISIBLE
            requireView().findViewById<RadioGroup>(R.id.rg_member).visibility = View.GONE
            requireView().findViewById<RadioButton>(R.id.member_on).isChecked = false
            requireView().findViewById<RadioButton>(R.id.member_off).isChecked = false
        } else {
            requireView().findViewById<TextView>(R.id.tv_member_stop_using).visibility = View.GONE
            // Member flag: 0 means on, and any other value means off. For example, is_member 1
            // checks member_off.
            requireView().findViewById<RadioButton>(R.id.member_on).isChecked =
                posSettingModel.is_member == 0
            requireView().findViewById<RadioButton>(R.id.member_off).isChecked =
                posSettingModel.is_member != 0
        }
        // Outside uses the opposite convention: only 1 means on, and every other value checks
        // outside_off.
        requireView().findViewById<RadioButton>(R.id.outside_on).isChecked =
            posSettingModel.is_outside == 1
        requireView().findViewById<RadioButton>(R.id.outside_off).isChecked =
            posSettingModel.is_outside != 1
        // Sales follows the member convention: 0 is on, anything else is off.
        requireView().findViewById<RadioButton>(R.id.sales_on).isChecked =
            posSettingModel.is_sales == 0
        requireView().findViewById<RadioButton>(R.id.sales_off).isChecked =
            posSettingModel.is_sales != 0
        // Print has three states: 0 checks print_on, 1 checks print_off, and any other value, such
        // as 2, checks print_tips. saveSettings writes 1, 2 or 0 back from these buttons.
        requireView().findViewById<RadioButton>(R.id.print_on).isChecked =
            posSettingModel.is_print == 0
        requireView().findViewById<RadioButton>(R.id.print_off).isChecked =
            posSettingModel.is_print == 1
        requireView().findViewById<RadioButton>(R.id.print_tips).isChecked =
            if (posSettingModel.is_print == 0 || posSettingModel.is_print == 1) false else true
        // The ticket-print entry only appears when the caller passed a template type.
        requireView().findViewById<TextView>(R.id.tv_ticket_print_setting).visibility =
            if (TextUtils.isEmpty(ticketTemplateType)) View.GONE else View.VISIBLE

        mPageViewModel.printCount.value = posSettingModel.printCount
        // The preference holds "use test environment", so the normal-environment button is checked
        // when it is false or missing.
        updateEnvironmentRadio(
            !PreferencesHelper.getBoolean("member_login_key_test_environment", false)
        )
    }

    override fun initViewModel(): JPBaseViewModel =
        (getFragmentViewModel(PosSetting1ViewModel::class.java) as PosSetting1ViewModel).also {
            mPageViewModel = it
        }

    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        mPageViewModel.title.set("设置")
        // Observers are registered before refreshData starts the department request.
        setLiveDataObserver(mPageViewModel.storeList) { list ->
            onStoreListChanged(list)
        }
        setLiveDataObserver(mPageViewModel.ticketTemplateList) { list ->
            onTemplateListChanged(list)
        }
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        TicketTemplateNavigator.clearCallback()
    }


    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so the label is current after coming back from another screen
        // such as printer setting.
        requireView().findViewById<TextView>(R.id.tv_content).text =
            PreferenceUtil.getBluetoothLinkName()
    }

    private fun onStoreListChanged(list: List<StoreInfo>) {
        storeList.clear()
        storeList.addAll(list)
        var deptCode = PosPrintHelper.getPosSettingModel().deptCode
        var deptName = PosPrintHelper.getPosSettingModel().deptName
        // If no store is saved yet, the first store in the list becomes the default and is written
        // into the shared model at once, before any save.
        if (TextUtils.isEmpty(deptCode)) {
            deptCode = list.getOrNull(0)?.deptCode
            deptName = list.getOrNull(0)?.deptName
            PosPrintHelper.getPosSettingModel().deptCode = deptCode
            PosPrintHelper.getPosSettingModel().deptName = deptName
        }
        // Code and name are joined with no separator; for example, "001" and "Main" show as
        // "001Main".
        val storeText = deptCode + deptName
        requireView().findViewById<TextView>(R.id.shop).text = storeText
        // Each store change, whether from this list or from chooseStore, reloads templates for
        // that department.
        mPageViewModel.request.loadTemplates(deptCode)
    }

    private fun onTemplateListChanged(list: List<PosTicketTemplateResult>) {
        ticketTemplates.clear()
        ticketTemplates.addAll(list)
        // The same list also replaces the template list on the shared settings model.
        PosPrintHelper.getPosSettingModel().template = list

    }

    private fun refreshData() {
        mPageViewModel.request.loadDepts()
    }

    private fun updateEnvironmentRadio(isNormal: Boolean) {
        requireView().findViewById<RadioButton>(R.id.tv_member_login_normal_environment).isChecked =
            isNormal
        requireView().findViewById<RadioButton>(R.id.tv_member_login_test_environment).isChecked =
            !isNormal
    }

    inner class ClickProxy {

        fun openPrintCountSetting() {
            PrintCountSettingDialog.PrintCountDialogBuilder()
                .setTitle("打印份数")
                .setCallback(object : PrintCountSettingDialog.IPrintCountSettingDialogCallback {
                    override fun onPrintCountSettingDialogCallback(count: Int) {
                        // Only the view model's value changes here; the count reaches the settings
                        // model in saveSettings.
                        mPageViewModel.printCount.value = count
                    }
                })
                .build()
                .show(childFragmentManager, "PrintCountSettingDialog")
        }

        fun openPrinterSetting() {
            Router.getInstance().build("printersetting")
                .navigation(mContext)
        }

        fun chooseStore() {
            // A null selection is ignored. Otherwise the label, the model's deptCode and deptName,
            // and the template list are all updated right away, without waiting for save.
            StoreChooser.setCallback { storeInfo ->
                storeInfo?.apply {
                    requireView().findViewById<TextView>(R.id.shop).text = deptCode + deptName
                    PosPrintHelper.getPosSettingModel().deptCode = deptCode
                    PosPrintHelper.getPosSettingModel().deptName = deptName
                    mPageViewModel.request.loadTemplates(deptCode)
                }
            }.navigateToChoiceStore(mContext, storeList)
        }

        fun openTicketTemplateSetting() {
            // Templates depend on a department, so the screen is not opened until one is set.
            if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().deptCode)) {
                showToast("请先选择门店")
                return
            }
            // A java.util.ArrayList is built because withParcelableArrayList takes one.
            // TextUtils.equals treats two nulls as equal, so with no template type only templates
            // whose temp_type is null pass the filter.
            val templates = java.util.ArrayList<PosTicketTemplateResult>()
            templates.addAll(ticketTemplates.filter {
                TextUtils.equals(ticketTemplateType, it.temp_type)
            })
            Router.getInstance().build("pos_template_setting")
                .withString(
                    "pos_ticket_template_type",
                    ticketTemplateType
                )
                .withParcelableArrayList("pos_ticket_template_list", templates)
                .navigation(mContext)
        }

        fun saveSettings() {
            val posSettingModel = PosPrintHelper.getPosSettingModel()
            val shop = requireView().findViewById<TextView>(R.id.shop).text.toString()
            // The store check compares the label's visible text with the placeholder string, not
            // with the model's deptCode.
            if ("请选择门店" == shop) {
                showToast("请选择门店")
                return
            }
            posSettingModel.is_member =
                if (requireView().findViewById<RadioButton>(R.id.member_off).isChecked) 1 else 0
            posSettingModel.is_hx_member = if (hxMember) 1 else 0
            posSettingModel.is_outside =
                if (requireView().findViewById<RadioButton>(R.id.outside_on).isChecked) 1 else 0
            posSettingModel.is_sales =
                if (requireView().findViewById<RadioButton>(R.id.sales_off).isChecked) 1 else 0
            // print_off gives 1, print_tips gives 2, and anything else, including print_on, gives
            // 0.
            posSettingModel.is_print =
                if (requireView().findViewById<RadioButton>(R.id.print_off).isChecked) 1 else if (requireView().findViewById<RadioButton>(
                        R.id.print_tips
                    ).isChecked
                ) 2 else 0
            // If no count has been set, it falls back to 1.
            posSettingModel.printCount = mPageViewModel.printCount.value ?: 1
            // 保存会员登录是否使用测试环境
            PreferencesHelper.putBoolean(
                "member_login_key_test_environment",
                requireView().findViewById<RadioButton>(
                    R.id.tv_member_login_test_environment
                ).isChecked
            )
            // The model is stored and the activity closed only when the store check has passed;
            // the earlier return leaves everything unsaved.
            PosPrintHelper.setPosSettingModel(posSettingModel)
            finishActivity()
        }
    }

}
