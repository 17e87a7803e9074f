/*
 * Hosts a two-page pager for market coupons that cannot be swiped. Page 0 is a rule fragment built
 * from the fee, payment code, earlier coupon list and product parameters in the intent; page 1 is
 * a coupon input fragment. Pages change through code such as setCurrentPage, and Back on page 1
 * returns to page 0 instead of leaving. View lookups go through findCachedView, which memoizes
 * findViewById results in viewCache.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.component.view.NoScrollViewPager;
import com.quarinex.pos.R;
import com.quarinex.pos.fragment.PosInputMarketCouponFragment;
import com.quarinex.pos.fragment.PosMarketCouponRuleFragment;
import com.quarinex.pos.model.PosMarketCouponModel;
import com.quarinex.pos.presenter.PosMarketCouponPresenter;
import com.quarinex.pos.presenter.PosMarketCouponView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import router.Route;

@Route(path = "posmarketcoupon")
public final class PosMarketCouponActivity extends BSBaseActivity<PosMarketCouponView, PosMarketCouponPresenter> {

    /**
     * viewCache has no initializer, so it is created here, before any findCachedView call can use
     * it.
     */
    public PosMarketCouponActivity() {
        super();
        this.viewCache = new LinkedHashMap<>();
    }

    @Nullable
    private ArrayList<PosMarketCouponModel> marketCouponList;

    /**
     * An index at or past the page count falls back to page 0: with two pages, 5 becomes 0; with
     * no adapter the count is taken as 0, so any such index becomes 0.
     */
    public final void setCurrentPage(int index) {
        int viewPagerId = R.id.view_pager;
        PagerAdapter adapter = ((NoScrollViewPager) this.findCachedView(viewPagerId)).getAdapter();
        if (index >= (adapter != null ? adapter.getCount() : 0)) {
            index = 0;
        }

        ((NoScrollViewPager) this.findCachedView(viewPagerId)).setCurrentItem(index);
    }
    @Override
    @NotNull
    public PosMarketCouponPresenter createPresenter() {
        return new PosMarketCouponPresenter(marketCouponList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_market_coupon;
    }

    @Override
    public void onBackPressed() {
        int viewPagerId = R.id.view_pager;
        // On page 1, Back moves to page 0; only from page 0 does the default back handling run.
        if (((NoScrollViewPager)this.findCachedView(viewPagerId)).getCurrentItem() == 1) {
            ((NoScrollViewPager)this.findCachedView(viewPagerId)).setCurrentItem(0);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Missing extras fall back to a fee of 0, a null payment code and a null coupon list.
        int fee = intent != null ? intent.getIntExtra("fee", 0) : 0;

        intent = this.getIntent();
        String paymentCode = intent != null ? intent.getStringExtra("payment_code") : null;

        intent = this.getIntent();
        marketCouponList = intent != null ? intent.getParcelableArrayListExtra("old_market_coupon_list") : null;

        Serializable serializableExtra = this.getIntent().getSerializableExtra("product_list_params");
        // An extra that is not a HashMap is passed on as null.
        HashMap productListParams = serializableExtra instanceof HashMap ? (HashMap)serializableExtra : null;
        int viewPagerId = R.id.view_pager;
        ((NoScrollViewPager)this.findCachedView(viewPagerId)).setScrollble(false);
        ViewPager pager = (ViewPager)((NoScrollViewPager)this.findCachedView(viewPagerId));
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        pager.setAdapter((PagerAdapter)(new FragmentStatePagerAdapter(supportFragmentManager) {
            @Override
            @NotNull
            public Fragment getItem(int position) {
                // fee, paymentCode and productListParams are captured once here, while
                // marketCouponList is read from the field each time a page-0 fragment is created.
                return position == 0 ? (Fragment)PosMarketCouponRuleFragment.Companion.newInstance(fee, paymentCode, PosMarketCouponActivity.this.marketCouponList, productListParams) : (Fragment)(new PosInputMarketCouponFragment());
            }

            @Override
            public int getCount() {
                // Fixed at two pages, which setCurrentPage and onBackPressed rely on.
                return 2;
            }
        }));
    }

    @NotNull
    public Map<Integer, View> viewCache;

    /**
     * After clearing, the next findCachedView looks each view up again.
     */
    public void clearViewCache() {
        viewCache.clear();
    }

    @Nullable
    public View findCachedView(int id) {
        Map viewCache = this.viewCache;
        View cachedView = (View) viewCache.get(id);
        // Only non-null results are cached, so an id that is not found is searched again on every
        // call.
        if (cachedView == null) {
            cachedView = this.findViewById(id);
            if (cachedView != null) {
                viewCache.put(id, cachedView);
            }
        }
        return cachedView;
    }
}
