/*
 * Publishes a fixed list of three demo entries, each a label with a numeric id, to the view model;
 * activityId is never read.
 */
package com.daldenia.component.lkui.mvvm.request

import android.annotation.SuppressLint
import demo.DemoItem
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiDemoActivityViewModel

class AppUiDemoActivityRequest(
    private val viewModel: AppUiDemoActivityViewModel,
) : JPBaseRequest() {
    @SuppressLint("CheckResult")
    fun loadDemoItems(activityId: String?) {
        val items = arrayListOf<DemoItem>()
        items.add(DemoItem("日期选择组件", 1))
        items.add(DemoItem("搜索框组件", 2))
        items.add(DemoItem("数量加减组件", 3))
        // Each call replaces the whole list.
        viewModel.demoItems.value = items
    }
}
