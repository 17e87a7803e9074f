/*
 * Sealed state type whose only case carries a successful member login result.
 */
package com.quarinex.pos.presenter

import com.quarinex.pos.model.MemberLoginInfo

sealed class MemberInfoState {
    data class MemberInfoSuccess(var model: MemberLoginInfo) : MemberInfoState()
}
