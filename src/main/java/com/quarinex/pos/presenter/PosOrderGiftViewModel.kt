package com.quarinex.pos.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quarinex.pos.model.PosBaseProductModel
import com.quarinex.pos.model.PosOrderGiftActiveModel

/**
 * Shared by the pages of the gift-return screen: the rule being edited and the gift whose
 * validity is entered.
 */
class PosOrderGiftViewModel : ViewModel() {
    val ruleLiveData = MutableLiveData<PosOrderGiftActiveModel>()
    val validityPeriodLiveData: LiveData<PosBaseProductModel> = MutableLiveData()
}
