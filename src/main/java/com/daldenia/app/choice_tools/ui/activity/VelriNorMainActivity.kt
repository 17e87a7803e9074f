/*
 * Lets the user pick one of up to four choice modes, each shown in its own fragment, and reports
 * the outcome when the screen closes. The intent's "mode" int array is turned into the list of
 * modes, and the screen finishes at once if none of them is known. Each mode's fragment is created
 * the first time it is chosen and kept in fragmentMap, and switching modes hides the old fragment
 * and shows the new one. When more than one mode exists, tapping the title opens modeSelectView,
 * and its callback moves to the chosen mode. On destroy the helper gets a cancel flag that is the
 * negation of isSubmitFinish.
 */
package com.daldenia.app.choice_tools.ui.activity

import databind.DataBindConfig
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.app.choice_tools.R
import com.daldenia.app.choice_tools.databinding.VelriNorMainLayoutBinding
import com.daldenia.app.choice_tools.main.AppVelriNorApiHelper
import com.daldenia.app.choice_tools.model.ChoiceModeModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorMainViewModel
import com.daldenia.app.choice_tools.ui.fragment.FragmentModeDepartment
import com.daldenia.app.choice_tools.ui.fragment.FragmentModeOther
import router.Route
import binding.BR
import java.util.ArrayList
import java.util.HashMap

@Route(path = "choice_tools_main_activity")
class VelriNorMainActivity : JPBaseActivity<VelriNorMainLayoutBinding>() {

    /**
     * Read from the intent in initData, and each fragment gets its own copy in its arguments when
     * created, so later changes to this field do not reach existing fragments.
     */
    private var singleChoice = false // 是否是单选模式

    /**
     * Set in initTitleBar before the first toFragment call, which reads it; touching it earlier
     * throws.
     */
    private lateinit var currentMode: ChoiceModeModel

    private var currentId: Int = 0

    private var currentFragment: Fragment? = null
    private val logTag = VelriNorMainActivity::class.java.name
    /**
     * Keyed by mode id, so each mode's fragment is built once per activity instance and then
     * reused.
     */
    private val fragmentMap = HashMap<Int, Fragment>()

    private lateinit var pageViewModel: VelriNorMainViewModel

    /**
     * Defaults to false, so leaving without setting it reports the selection as canceled in
     * onDestroy.
     */
    var isSubmitFinish: Boolean = false // 是否完成选择并提交了结果

    private val viewCache = mutableMapOf<Int, View>()

    @Synchronized
    private fun showFragment(currentId: Int) {
        if (fragmentMap.size < 1) {
            return
        }

        // An id with no cached fragment, such as one toFragment does not handle, changes nothing.
        fragmentMap[currentId]?.let {
            // Reselecting the visible mode skips the transaction, so the fragment is not shown or
            // added twice.
            if (currentFragment == it) {
                return
            }

            val fragmentManager = this.supportFragmentManager
            currentFragment?.let { hiddenFragment ->
                fragmentManager.beginTransaction().hide(hiddenFragment).commitAllowingStateLoss()
            }

            this.currentFragment = it
            this.currentId = currentId
            // A fragment that is already added is only shown; the first time, it is added into
            // fl_fragment_layout. Committing while allowing state loss lets this run after the
            // state has been saved, but the change may not survive a restore.
            if (it.isAdded) {
                fragmentManager.beginTransaction().show(it).commitAllowingStateLoss()
            } else {
                fragmentManager.beginTransaction().add(R.id.fl_fragment_layout, it)
                    .commitAllowingStateLoss()
            }
        }
    }

    private fun toFragment() {
        val id = this.currentMode.id
        LogUtils.dTag(logTag, "--->toFragment() id:$id")
        // Mode 1 uses the department fragment and modes 2 to 4 share FragmentModeOther; any other
        // id adds nothing.
        when (id) {
            1 -> {
                if (!fragmentMap.containsKey(id)) {
                    fragmentMap[id] = FragmentModeDepartment.create(this, Bundle().apply {
                        putInt("currentSelectId", id)
                        putBoolean("mIsSingleChoice", singleChoice)
                    })
                }
            }

            2, 3, 4 -> {
                if (!fragmentMap.containsKey(id)) {
                    fragmentMap[id] = FragmentModeOther.newInstance(this, Bundle().apply {
                        putInt("currentSelectId", id)
                        putBoolean("mIsSingleChoice", singleChoice)
                    })
                }
            }
        }
        showFragment(id)
    }

    private fun initTitleBar() {
        pageViewModel.title2.set("  ")
        val modeList = ArrayList<ChoiceModeModel>()
        val modes = intent.getIntArrayExtra("mode")
        // A null or empty array falls through to finish below.
        if (modes?.isNotEmpty() == true) {
            for (mode in modes) {
                // Unknown values are skipped and repeats are kept, so [2, 2] gives two entries and
                // turns on the mode toggle.
                when (mode) {
                    1 -> modeList.add(
                        ChoiceModeModel.create(
                            1,
                            "选择部门"
                        )
                    )

                    2 -> modeList.add(
                        ChoiceModeModel.create(
                            2,
                            "选择门店"
                        )
                    )

                    3 -> modeList.add(
                        ChoiceModeModel.create(
                            3,
                            "选择人员"
                        )
                    )

                    4 -> modeList.add(
                        ChoiceModeModel.create(
                            4,
                            "选择标签"
                        )
                    )
                }
            }
            // For example, [5, 9] yields no known mode, so the screen closes.
            if (modeList.size < 1) {
                finish()
                return
            }
            // The first known value becomes the starting mode, so [7, 3, 1] opens on mode 3.
            currentMode = modeList[0]
            toFragment()

            binding.modeSelectView.setData(currentMode, modeList)
            pageViewModel.title.set(currentMode.name)
            if (modeList.size > 1) {
                binding.titleText.setOnClickListener {
                    binding.modeSelectView.toggle(currentMode) { state, _ ->
                        binding.titleText.isSelected = state == 0
                        binding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            if (binding.titleText.isSelected)
                                R.mipmap.icon_up_tittle
                            else
                                R.mipmap.icon_down_tittle,
                            0
                        )
                    }
                }
                // Picking a mode resets the arrow to down, updates the title and current mode, and
                // then shows that mode's fragment.
                binding.modeSelectView.mCallback = {
                    binding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.icon_down_tittle,
                        0
                    )
                    pageViewModel.title.set(it.name)
                    currentMode = it
                    toFragment()
                }
            } else {
                // With one mode there is no click listener, so the arrow is removed.
                binding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            finish()
            return
        }
    }

    override fun bindData(bundle: Bundle?) {
        super.bindData(bundle)

    }

    override fun getLayoutId(): Int {
        return R.layout.choice_tools_main_layout
    }

    override fun initData(bundle: Bundle?, extraBundle: Bundle?) {
        super.initData(bundle, extraBundle)
        this.singleChoice = intent.getBooleanExtra("isSingleChoice", false)
    }

    override fun initDataBindConfig(): DataBindConfig {
        // Reads pageViewModel, so initViewModel must have run before this.
        return DataBindConfig(layoutId)
            .addBindingParam(BR.vm, pageViewModel)
    }

    override fun initView(view: View?) {
        super.initView(view)
        LogUtils.dTag(logTag, "=====>进入组件选择页面！")
        initTitleBar()
    }

    override fun initViewModel(): JPBaseViewModel {
        pageViewModel = getActivityViewModel(VelriNorMainViewModel::class.java)
        return pageViewModel
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy and passes true, meaning canceled, unless isSubmitFinish was set.
        AppVelriNorApiHelper.instance.outputResult(!isSubmitFinish)
        LogUtils.dTag(logTag, "<=====退出组件选择页面！isCanceled:${!isSubmitFinish}")
    }

    /**
     * Cached views stay in the map until this is called, even if they are no longer in the layout.
     */
    fun clearViewCache() = viewCache.clear()

    fun findCachedView(resId: Int): View? {
        // A miss falls back to findViewById; null results are not cached, so an id that is not
        // found is searched for again on every call.
        return viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }
    }
}
