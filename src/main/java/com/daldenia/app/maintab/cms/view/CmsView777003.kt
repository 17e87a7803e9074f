package com.daldenia.app.maintab.cms.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity

import com.dralezo.behaviortrack.UrlConfig
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.Utils
import com.quarinex.component.function.behaviortrack.BehaviorTrackModel
import com.quarinex.component.function.behaviortrack.model.MenuData
import com.quarinex.component.util.AppActivityResultUtil
import com.quarinex.component.view.xlinearlayout.XLinearLayout
import com.quarinex.component.view.xlinearlayout.XLinearLayoutAdapter
import com.quarinex.router.Router
import com.quarinex.template.model.CmsModel
import com.quarinex.template.v3.view.CmsLifecycleView
import com.quarinex.template.v3.view.CmsViewListener
import com.quarinex.template.view.ImageSizeType
import com.quarinex.tool.activity.LSB2BAddToolsActivity
import com.daldenia.app.maintab.R
import com.daldenia.app.maintab.cms.model.CmsModel777003
import com.daldenia.app.maintab.ui.adapter.MainPortalAdapter
import com.daldenia.app.maintab.ui.fragment.MainPortalFragment

import cmsentity.ToolEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.ServiceFactory

import api.DRWorkBenchApi
import lifecycle.AutoDisposeHelper
import cmsannotation.CmsModule
import payload.CmsPayload

/**
 * Registered as CMS module "777003". It draws a card with a title and a grid of tool tiles, five
 * per row. The grid holds the CMS model's list plus the user's selected menu items, capped at 15
 * tiles including the add tile.
 */
@CmsModule(moduleId = "777003")
class CmsView777003(context: Context) : CmsLifecycleView(context) {
    /**
     * Adapter callbacks use this listener to load remote icon URLs. It is assigned in setData.
     */
    var cmsViewListener: CmsViewListener? = null
    /**
     * Taken from the payload when that payload is a MainPortalAdapter. It is reset to null on each
     * bind where the payload is anything else.
     */
    var fragment: MainPortalFragment? = null
    /**
     * The last model bound by setData. The add-tools click reads its tabCode here, and the result
     * callback reloads the menu with it.
     */
    var cmsModel777003: CmsModel777003? = null

    /**
     * Spacing and background are set once per instance. setData only replaces children, so these
     * survive rebinding.
     */
    init {
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Margins are given in adaptive pt and converted to pixels for the current screen.
        lp.topMargin = AdaptScreenUtils.pt2Px(20f)
        lp.leftMargin = AdaptScreenUtils.pt2Px(18f)
        lp.rightMargin = AdaptScreenUtils.pt2Px(18f)
        setLayoutParams(lp)
        setBackgroundResource(R.drawable.main_portal_cms_item_bg)
    }

    override fun setData(
        cmsModel: CmsModel?,
        payload: CmsPayload?,
        cmsViewListener: CmsViewListener?
    ) {
        super.setData(cmsModel, payload, cmsViewListener)
        // The base class has already seen the data. Models of any other type return here, leaving
        // the earlier children and fields as they were.
        if (cmsModel !is CmsModel777003) {
            return
        }
        fragment = (payload as? MainPortalAdapter)?.fragment as? MainPortalFragment
        cmsModel777003 = cmsModel

        // Children are cleared on every bind so rebinding does not stack a second title and grid.
        removeAllViews()
        val rootView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        addView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        this.cmsViewListener = cmsViewListener
        addTitle(rootView)
        // The grid first shows only the CMS list plus the add tile. Menu items are merged in
        // afterwards, either from the cached lastList or from the network.
        addToolView(buildToolRows(cmsModel.list), rootView)

        // A null or empty lastList means no menu result is cached on this model, so a request is
        // made. Otherwise the cached items are reused without a network call.
        if (cmsModel.lastList.isNullOrEmpty()) {
            loadMenu(cmsModel)
        } else {
            // This is the same merge as the loadMenu success path: CMS items first, then menu
            // items. On duplicate titles, buildToolRows keeps the CMS entry.
            val lastToolEntities = mutableListOf<ToolEntity>()
            lastToolEntities.addAll(cmsModel.list ?: mutableListOf())
            lastToolEntities.addAll(cmsModel.lastList ?: mutableListOf())
            (findViewWithTag("xl") as XLinearLayout<List<ToolEntity>>?)?.adapter?.setData(buildToolRows(lastToolEntities as ArrayList<ToolEntity>), true);

        }
    }

    private fun addTitle(rootView: LinearLayout) {
        val tvTitle = TextView(context).apply {
            text = "常用工具"
            typeface = Typeface.DEFAULT_BOLD
            // The size is passed as raw pixels because pt2Px has already scaled 32pt for the
            // screen.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(32f).toFloat())
            setTextColor(Color.parseColor("#14181C"))
        }
        val titleLP = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleLP.topMargin = AdaptScreenUtils.pt2Px(30f)
        titleLP.leftMargin = AdaptScreenUtils.pt2Px(24f)
        rootView.addView(tvTitle, titleLP)
    }

    private fun addToolView(
        rows: ArrayList<List<ToolEntity>>,
        rootView: LinearLayout
    ) {
        val xl = XLinearLayout<List<ToolEntity>>(context).apply {
            // setData and both loadMenu callbacks find this grid by its tag to push new rows into
            // its adapter.
            tag = "xl"

            adapter =
                object : XLinearLayoutAdapter<List<ToolEntity>>(
                    context,
                    R.layout.main_portal_cms_777003_layout_item,
                    rows
                ) {
                    // Each row layout has five fixed icon/title slots. Rows from buildToolRows
                    // never hold more than five items, so index stays inside the id lists.
                    override fun getView(
                        position: Int,
                        convertView: View,
                        parent: ViewGroup?,
                        isLastRow: Boolean
                    ): View {
                        val ivIcons = arrayListOf<Int>(
                            R.id.iv_icon1,
                            R.id.iv_icon2,
                            R.id.iv_icon3,
                            R.id.iv_icon4,
                            R.id.iv_icon5
                        )
                        val tvTitles = arrayListOf<Int>(
                            R.id.tv_title1,
                            R.id.tv_title2,
                            R.id.tv_title3,
                            R.id.tv_title4,
                            R.id.tv_title5
                        )
                        // 初始化时默认都不显示
                        for (iconId in ivIcons) {
                            // Slots are reset first so ones filled by an earlier bind do not stay
                            // visible. INVISIBLE, unlike GONE, keeps their space in the layout.
                            convertView.findViewById<ImageView>(iconId).visibility = View.INVISIBLE
                        }
                        for (titleId in tvTitles) {
                            convertView.findViewById<TextView>(titleId).visibility = View.INVISIBLE
                        }

                        val rowItems = data[position]

                        val toolView: CmsView777003 = this@CmsView777003
                        rowItems.forEachIndexed { index, item ->
                            val rowItemId = tvTitles.getOrNull(index) ?: R.id.tv_title1
                            convertView.findViewById<TextView>(rowItemId).visibility = View.VISIBLE
                            val rowItemIvId = ivIcons.getOrNull(index) ?: R.id.iv_icon1
                            convertView.findViewById<ImageView>(rowItemIvId).visibility =
                                View.VISIBLE
                            // Menu tools carry an image URL string, loaded through the listener at
                            // MIDDLE size. The add tile carries a drawable resource id, and any
                            // other icon value falls back to resource 0.
                            if (item.icon is String) {
                                toolView.cmsViewListener?.onCmsViewDisplayImage(
                                    convertView.findViewById<ImageView>(ivIcons[index]),
                                    item.icon as String,
                                    ImageSizeType.MIDDLE,
                                    0
                                )
                            } else {
                                convertView.findViewById<ImageView>(ivIcons[index]).apply {
                                    setImageResource((item.icon as? Int) ?: 0)
                                }
                            }
                            // Only the icon gets a click listener; the title text has none.
                            convertView.findViewById<ImageView>(ivIcons[index]).setOnClickListener {
                                onToolClick(item, toolView, it)
                            }
                            convertView.findViewById<TextView>(tvTitles[index]).apply {
                                text = item.title
                            }
                        }
                        return convertView
                    }

                    private fun onToolClick(
                        toolEntity: ToolEntity,
                        toolView: CmsView777003,
                        it: View,
                    ) {
                        // Matching on the title picks out the tile appended by buildToolRows. A
                        // real tool with this exact title would take this branch too.
                        if (toolEntity.title == "添加工具") {
                            (mContext as? AppCompatActivity)?.apply {
                                // This runs only when the adapter's context is an
                                // AppCompatActivity; otherwise the click does nothing.
                                AppActivityResultUtil.startActivityForResult(this@apply, object: AppActivityResultUtil.AppActivityResultCallbackInputIntent {
                                    override fun createIntent(activity: Activity): Intent {
                                        val intent =
                                            Intent(activity, LSB2BAddToolsActivity::class.java)
                                        intent.putExtra(
                                            "key_appTabCodes",
                                            toolView.cmsModel777003?.tabCode
                                        )
                                        return intent
                                    }

                                    override fun onActivityResult(result: ActivityResult?) {
                                        // Only result code 1000 triggers a reload. Any other
                                        // result, including null, leaves the grid unchanged.
                                        if (result?.resultCode == 1000) {
                                            toolView.cmsModel777003?.apply {
                                                toolView.loadMenu(this)
                                            }
                                        }
                                    }
                                })
                            }
                        } else if (!toolEntity.limitId.isNullOrEmpty()) {
                            // Tools with a limitId open with a tracking model attached, whose
                            // identifier is the limitId and whose label is the title.
                            val behaviorTrackModel = BehaviorTrackModel(
                                "打开",  // 事件描述
                                toolEntity.limitId ?: "",  // 事件标识，目前与limitId同值
                                toolEntity.title ?: ""
                            )
                            // Navigation uses the application context, and a missing link becomes
                            // an empty route string.
                            Router.getInstance().build(toolEntity.link ?: "")
                                .withParcelable("behavior_track_model", behaviorTrackModel)
                                .navigation(Utils.getApp())
                        } else {
                            Router.getInstance().build(toolEntity.link ?: "")
                                .navigation(Utils.getApp())

                        }
                    }
                }

        }

        // 添加
        val lp1 = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp1.bottomMargin = AdaptScreenUtils.pt2Px(42f)
        lp1.leftMargin = AdaptScreenUtils.pt2Px(8f)

        rootView.addView(xl, lp1)
    }

    /**
     * Turns a tool list into grid rows. Example: 17 items with 2 duplicate titles give 15 unique,
     * of which the first 14 are kept. The add tile is then appended, making 15 items in rows of 5,
     * 5 and 5. A null list yields one row holding only the add tile.
     */
    private fun buildToolRows(list: ArrayList<ToolEntity>?): ArrayList<List<ToolEntity>> {
        // 1，去重
        // 2，获取前14个
        // 3，添加第15个
        // 遍历后，每5个塞进一个list，sublist
        val rows = arrayListOf<List<ToolEntity>>()
        val deList: ArrayList<ToolEntity>? = list?.let {
            // Deduplicates by title, keeping the first occurrence and the original order.
            val seen = HashSet<String>()
            val result = ArrayList<ToolEntity>()
            for (entity in it) {
                val title = entity.title
                if (seen.add(title)) {
                    result.add(entity)
                }
            }
            result
        }
         val head14: List<ToolEntity>? = deList?.let {
             // subList returns a view of deList. toMutableList on the next line copies it before
             // the add tile is appended.
             if ((it.size) > 14) it.subList(0, 14) else it
        }
        val lastTwo15 = head14?.toMutableList() ?: mutableListOf()
        // The add tile is always last, so the grid never exceeds 15 tiles.
        lastTwo15.add(ToolEntity().apply {
            title = "添加工具"
            link = "editbabytools"
            icon = R.drawable.main_portal_tool_add
        })
        val tmpToolList = lastTwo15

        // 最终遍历 5个一行装进行
        val rowCount = if (tmpToolList.size % 5 == 0)
            // Ceiling division: 8 items give 8/5 = 1 with a nonzero remainder, so 2 rows.
            tmpToolList.size / 5 else (tmpToolList.size / 5 + 1)

        for (i in 0 until rowCount) {
            val startIndex = i * 5
            val endIndex = i * 5 + 5
            val finalSubList: MutableList<List<ToolEntity>> = mutableListOf<List<ToolEntity>>()
            // When endIndex equals the size, the else branch takes the same slice. The last row
            // therefore holds the remaining 1 to 5 items.
            if (endIndex < tmpToolList.size) {
                val subList = tmpToolList.subList(startIndex, endIndex)
                finalSubList.add(subList)
            } else { // 最后一行了，不允许数组越界
                val subList = tmpToolList.subList(startIndex, tmpToolList.size)
                finalSubList.add(subList)
            }
            // Rows are subList views over lastTwo15, which is not modified after this point.
            rows.addAll(finalSubList)
        }
        return rows
    }

    /**
     * Fetches the user's menu for the model's tab and app codes, caches the selected items on the
     * model and rebuilds the grid. It is called from setData and after the add-tools screen
     * returns 1000.
     */
    fun loadMenu(cmsModel777003: CmsModel777003) {
        val callback = this@CmsView777003
        val mService: DRWorkBenchApi = ServiceFactory.createService(DRWorkBenchApi::class.java)
        // Missing codes are sent as empty strings. Work runs on the IO scheduler, results arrive
        // on the main thread, and the subscription is bound to this view through
        // AutoDisposeHelper.
        mService.getUserMenuByTab(UrlConfig.URL_USER_MENU_BY_TAB, cmsModel777003.tabCode ?: "", cmsModel777003.appCode ?: "")
            .subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDisposeHelper.bind(callback))
            .subscribe(
                {
                    // An expired login opens the login route, but the menu data is still processed
                    // below.
                    data: MenuData ->
                    if (data.isExpireLogin) {
                        Router.getInstance().build("login")
                            .navigation(Utils.getApp())
                    }
                    val lastToolEntities = mutableListOf<ToolEntity>()
                    data.data?.forEach {
                        it.items?.forEach {
                            // Only items with selected == 1 become tiles. Their icon is the image
                            // URL string, which getView loads through the listener.
                            if (it.selected == 1) {
                                val toolEntity = ToolEntity().apply {
                                    icon = it.imageUrl
                                    title = it.resName
                                    link = it.link
                                    limitId = it.limitId
                                }
                                lastToolEntities.add(toolEntity)
                                if (TextUtils.equals(toolEntity.title, "标价签打印")) {
                                }
                            }
                        }
                    }
                    // Caching on the model lets a later setData with this model skip the request.
                    cmsModel777003.lastList = lastToolEntities
                    val tmpToolEntities = mutableListOf<ToolEntity>()
                    tmpToolEntities.addAll(cmsModel777003.list ?: mutableListOf())
                    tmpToolEntities.addAll(lastToolEntities)
                    (callback.findViewWithTag("xl") as XLinearLayout<List<ToolEntity>>?)?.adapter?.setData(
                        buildToolRows(tmpToolEntities as ArrayList<ToolEntity>), true);
                },
                { error ->
                    val lastToolEntities = mutableListOf<ToolEntity>()
                    // On error the grid is rebuilt from the CMS list alone, and lastList is left
                    // unchanged.
                    lastToolEntities.addAll(cmsModel777003.list ?: mutableListOf())
                    (callback.findViewWithTag("xl") as XLinearLayout<List<ToolEntity>>?)?.adapter?.setData(
                        buildToolRows(lastToolEntities as ArrayList<ToolEntity>), true);

                }
            )
    }

}
