/*
 * Lets the cashier toggle coupons on the confirmed order, then sends the chosen set to the cart.
 * The coupon list from the intent holds the only selection state: each tap flips a coupon's
 * hitFlag in place, the adapter redraws that row from the flag, and selectCoupons later reads the
 * same flags to build the request. Nothing is sent until confirm, and the page closes only after
 * the server accepts. On failure the error message is toasted and the page stays open with the
 * current choices.
 */
package com.quarinex.pos.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.model.ConfirmOrderResponse;
import com.quarinex.pos.util.PosPrintHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import money.MoneyFormatter;
import net.ServiceFactory;
import pos.PosUrls;
import pos.sale.api.PosApiService;
import router.Route;

/**
 * The order coupons of the checkout ("choicecoupon"; extras "coupon" = the confirmed order's coupon
 * list, "posid", "uid"). Coupons already used on the order (hitFlag 1) start chosen; tapping one
 * chooses or drops it. Confirming tells the cart which coupons to use (by name, "couponname",
 * comma separated, empty for none) and returns RESULT_OK so the checkout reloads the order.
 */
@Route(path = "choicecoupon")
public class PosChoiceCouponActivity extends BSBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>> {

    /**
     * Created once with the activity and reused for every confirm.
     */
    private final PosApiService api = ServiceFactory.createService(PosApiService.class);
    /**
     * Starts empty, so a missing "coupon" extra shows no rows and confirms with no coupons instead
     * of failing.
     */
    private ArrayList<ConfirmOrderResponse.Rule> coupons = new ArrayList<>();
    private String posId;
    private String uid;

    @Override
    public BSBasePresenterImpl<BSBaseView> createPresenter() {
        return new BSBasePresenterImpl<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_list_commit_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        StatusBarUtil.setStatusBarBackground(this, titleBar, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setupTitleBar(titleBar, this, "选择优惠券");
        // The cast is unchecked, so the extra has to be an ArrayList of Rule. The list is kept as
        // received and changed in place by taps.
        ArrayList<ConfirmOrderResponse.Rule> list = (ArrayList<ConfirmOrderResponse.Rule>) getIntent().getSerializableExtra("coupon");
        if (list != null) {
            coupons = list;
        }
        // Either extra may be absent; each is then sent as an empty string.
        posId = getIntent().getStringExtra("posid");
        uid = getIntent().getStringExtra("uid");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CouponAdapter());
        findViewById(R.id.comfirm).setOnClickListener(v -> selectCoupons());
    }

    @SuppressLint("CheckResult")
    private void selectCoupons() {
        StringBuilder names = new StringBuilder();
        for (ConfirmOrderResponse.Rule coupon : coupons) {
            // Only flag 1 counts as chosen; any other value is skipped.
            if (coupon.getHitFlag() == 1) {
                // The separator goes only before the second and later names. For example, choosing
                // A and C out of A, B, C gives "A,C".
                names.append(names.length() == 0 ? "" : ",").append(coupon.getRuleName());
            }
        }
        Map<String, String> params = new HashMap<>();
        // The tenant and store come from the login and the POS settings, not the intent.
        // getPosSettingModel() is dereferenced, so POS settings must be present before confirming.
        params.put("renterid", LoginManager.getInstance().getPlatformNum());
        params.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("posid", posId == null ? "" : posId);
        params.put("uid", uid == null ? "" : uid);
        params.put("couponname", names.toString());
        // The result Intent is empty: the caller learns which coupons apply only by reloading the
        // order.
        api.submitCartItem(PosUrls.selectCouponUrl, params)
                .compose(getPresenter().<BApiDataEntity4>handleEverythingResult(true))
                .subscribe(entity -> finishActivityForResult(RESULT_OK, new Intent()),
                        throwable -> showToast(throwable.getMessage()));
    }

    /**
     * Keeps the row's four views so binding does no lookups.
     */
    class CouponHolder extends RecyclerView.ViewHolder {
        final ImageView selectView;
        final TextView nameView;
        final TextView typeView;
        final TextView priceView;

        CouponHolder(View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.iv_select);
            nameView = itemView.findViewById(R.id.name);
            typeView = itemView.findViewById(R.id.type);
            priceView = itemView.findViewById(R.id.price);
        }
    }

    class CouponAdapter extends RecyclerView.Adapter<CouponHolder> {
        @NonNull
        @Override
        public CouponHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CouponHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pos_choice_coupon_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CouponHolder holder, int position) {
            ConfirmOrderResponse.Rule coupon = coupons.get(position);
            // The check icon is set from hitFlag on every bind, so a recycled row shows its
            // current coupon's choice.
            holder.selectView.setImageResource(coupon.getHitFlag() == 1 ? R.drawable.pos_btn_chose_on : R.drawable.pos_btn_chose_off);
            holder.nameView.setText(coupon.getRuleName());
            // Left blank when the coupon has no type name, instead of showing the label alone.
            holder.typeView.setText(TextUtils.isEmpty(coupon.getRuleTypeName()) ? "" : "券类型: " + coupon.getRuleTypeName());
            holder.priceView.setText("优惠金额: ¥" + MoneyFormatter.formatPrice(coupon.getRuleDiscountPrice()));
            holder.itemView.setOnClickListener(v -> {
                // Flips 1 to 0 and any other value to 1, so an unexpected value such as 2 becomes
                // chosen.
                coupon.setHitFlag(coupon.getHitFlag() == 1 ? 0 : 1);
                // Uses the holder's current position, not the one it was bound at, and redraws
                // only that row.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return coupons.size();
        }
    }
}
