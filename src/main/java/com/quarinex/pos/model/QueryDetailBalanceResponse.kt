/*
 * Response wrapper for balance details: code "1" counts as success and "1024" as an expired login.
 */
package com.quarinex.pos.model

import com.daldenia.component.network.bean.AppGenericBean

class QueryDetailBalanceResponse : AppGenericBean<QueryDetailBalanceBean>() {

    override fun getCode(): String {
        return code
    }

    override fun isExpireLogin(): Boolean {
        return "1024" == getCode()
    }

    override fun isSuccessful(): Boolean {
        return "1" == getCode()
    }
}
