package com.quarinex.pos.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * Shared by the two pages of the market coupon screen: the rule page hands the picked coupon batch
 * and the amount still to pay to the input page, which hands the batch back with its entered coupons.
 */
public class PosMarketCouponViewModel extends ViewModel {

    public final MutableLiveData<Pair<PosMarketCouponModel, Integer>> couponsLiveData = new MutableLiveData<>();

    public final MutableLiveData<ArrayList<PosBillProductModel>> billProductListLiveData = new MutableLiveData<>();

    public final MutableLiveData<PosMarketCouponModel> inputCouponResultLiveData = new MutableLiveData<>();
}
