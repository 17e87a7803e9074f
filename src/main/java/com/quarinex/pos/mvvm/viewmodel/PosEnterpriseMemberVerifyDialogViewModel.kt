/*
 * Holds the enterprise member verification dialog's state. It keeps bindable title, phone, time
 * and code-input fields, a fixed countdown length of 60, and myPhone, which the request reads
 * whenever it sends or checks a code. getRequests hands that request to the base view model.
 */
package com.quarinex.pos.mvvm.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.pos.mvvm.request.PosEnterpriseMemberVerifyDialogRequest

class PosEnterpriseMemberVerifyDialogViewModel : JPBaseViewModel() {
    val title = ObservableField<String>()
    var verifyCode: String = ""
    /**
     * This must be set before the request sends or checks a code, since both calls read it at call
     * time.
     */
    var myPhone: String = ""
    /**
     * Starts with a fixed placeholder text until it is replaced.
     */
    val name = MutableLiveData<String>().apply {
        value = "初始化数据"
    }
    val phone = ObservableField<String>()
    val time = ObservableField<String>()
    val countdown = 60L
    val verifyCodeEt = ObservableField<String>()
    val request = PosEnterpriseMemberVerifyDialogRequest(this)

    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }
}
