package com.quarinex.pos.ui.returnbatch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quarinex.pos.model.AddBatchInfo
import com.quarinex.pos.model.PosBaseProductModel

/**
 * Shared by the pages of PosBatchInputActivity: the entry to edit (null = a new one) with its
 * product, and the product whose batches changed.
 */
class PosBatchInputViewModel : ViewModel() {
    val editBatchDetailLiveData = MutableLiveData<Pair<AddBatchInfo?, PosBaseProductModel>>()
    val refreshProductBatchLiveData = MutableLiveData<PosBaseProductModel>()
}
