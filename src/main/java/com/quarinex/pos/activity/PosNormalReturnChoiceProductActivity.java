/*
 * Lets the user pick products from a list passed in the intent and submit them for a normal
 * return, one product at a time, through the presenter. The confirm button copies the selected
 * rows into chosenGoods and submits the first one. Each presenter callback, success or error,
 * counts one finished entry and submits the next. After the last entry, finishCommit reports any
 * failures, posts a NormalReturnEvent of type 1 and closes the screen. Tapping a row either
 * toggles a plain selection or opens a specification or batch screen, and NormalReturnEvent types
 * 4, 7, 8 and 9 put a row carried by the event back into the list by skuId.
 */
package com.quarinex.pos.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.event.NormalReturnEvent;
import com.quarinex.pos.model.AddBatchInfo;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.presenter.PosNormalSelectProductContract;
import com.quarinex.pos.presenter.PosNormalSelectProductPresenter;
import com.quarinex.pos.view.LineView;
import com.quarinex.router.Router;
import money.MoneyFormatter;
import router.Route;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * class:多选界面
 */
@Route(path = "normalreturnchoiceproduct")
public class PosNormalReturnChoiceProductActivity extends BSBaseActivity<PosNormalSelectProductContract.View, PosNormalSelectProductPresenter> implements PosNormalSelectProductContract.View {
    public TitleBarLayout titleBar;
    public RecyclerView recyclerView;
    public TextView confirmButton;
    private LinearLayoutManager layoutManager;
    private GoodsAdapter adapter;
    /**
     * Rows shown by the adapter, which reads this list directly, so every change here needs a
     * notify call; it is replaced by the intent's rows when they are present.
     */
    private ArrayList<QueryGoodsResponse.ProductsBean.RowsBean> goods = new ArrayList<>();
    /**
     * Snapshot of the selected rows, in list order, taken at confirm time; callbackCount is used
     * as the index of the next entry to submit.
     */
    private ArrayList<QueryGoodsResponse.ProductsBean.RowsBean> chosenGoods = new ArrayList<>();
    private QueryGoodsResponse.ProductsBean products;
    private String posid;
    private String uid;
    private boolean isZenPin;
    private boolean isYpdm;
    private boolean isNewAddCart;
    /**
     * Read from the is_XQgoodsxianjinxianchu extra; when true, lot-controlled rows skip the batch
     * screens and toggle like plain rows.
     */
    private boolean isXianjinXianchu;
    /**
     * Counters shared by the confirm handler and the presenter callbacks. With 3 selected and the
     * second failing, the counts go callback 1, then callback 2 with failed 1, then callback 3,
     * after which finishCommit shows "1个商品加购失败".
     */
    private int selectedCount;
    private int failedCount;
    private int callbackCount;

    @Override
    public PosNormalSelectProductPresenter createPresenter() {
        return new PosNormalSelectProductPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_list_commit_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (TitleBarLayout) findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        confirmButton = (TextView) findViewById(R.id.comfirm);
        StatusBarUtil.setStatusBarBackground(this, titleBar, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setupTitleBar(titleBar, this, "选择商品");
        // Registers for NormalReturnEvent delivery to onEventMainThread; onDestroy unregisters.
        EventBusHelper.register(mContext);
        products = (QueryGoodsResponse.ProductsBean) getIntent().getSerializableExtra("products");
        if (products != null && products.getRows() != null) {
            // The cast requires getRows to return an ArrayList, otherwise it throws
            // ClassCastException.
            goods = (ArrayList<QueryGoodsResponse.ProductsBean.RowsBean>) products.getRows();
        }
        posid = getIntent().getStringExtra("posid");
        uid = getIntent().getStringExtra("uid");
        isZenPin = getIntent().getBooleanExtra("isZenPin", false);
        isYpdm = getIntent().getBooleanExtra("isYpdm", false);
        isNewAddCart = getIntent().getBooleanExtra("isNewAddCart", false);
        isXianjinXianchu = getIntent().getBooleanExtra("is_XQgoodsxianjinxianchu", false);
        // The presenter must hold uid and posid before submitSelection is called.
        getPresenter().setUserAndPos(uid, posid);

        adapter = new GoodsAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods == null) {
                    finishActivity();
                }
                // First pass only counts selections, so an empty selection gives a toast without
                // touching chosenGoods or the loading state.
                selectedCount = 0;
                failedCount = 0;
                for (QueryGoodsResponse.ProductsBean.RowsBean item : goods) {
                    if (item.isSelect()) {
                        selectedCount += 1;
                    }
                }
                if (selectedCount == 0) {
                    showToast("未选择商品");
                    return;
                }
                // Resetting callbackCount to 0 makes submitNext start again from the second entry
                // after the first one is answered.
                callbackCount = 0;
                chosenGoods.clear();
                for (QueryGoodsResponse.ProductsBean.RowsBean item : goods) {
                    if (item.isSelect()) {
                        chosenGoods.add(item);
                    }
                }
                // The progress indicator stays up across all submissions until finishCommit hides
                // it.
                showLoadingProgress();
                // The first entry of chosenGoods goes to the presenter here. Each commit callback
                // submits the next entry, and the last one ends the flow through finishCommit.
                submitProduct(chosenGoods.get(0));
            }
        });
    }

    private void submitProduct(QueryGoodsResponse.ProductsBean.RowsBean item) {
        // The gift flag isZenPin travels with every submission; the presenter answers through one
        // of the four callbacks below.
        getPresenter().submitSelection(item, isZenPin);
    }

    /**
     * After k callbacks, entries 0 to k-1 are done, so callbackCount is the index of the next
     * entry. It returns false once every selected entry has been answered, and the size check
     * keeps get within bounds.
     */
    private boolean submitNext() {
        if (callbackCount < selectedCount && callbackCount < chosenGoods.size()) {
            submitProduct(chosenGoods.get(callbackCount));
            return true;
        }
        return false;
    }

    private void finishCommit(String message) {
        hideLoadingProgress();
        // If every submission failed, the screen stays open and no event is posted. The last error
        // message, when non-empty, replaces the generic text.
        if (failedCount == selectedCount) {
            showToast(TextUtils.isEmpty(message) ? "商品加购失败" : message);
            return;
        } else if (failedCount != 0) {
            // On a partial failure the toast is shown and the flow still goes on to post the event
            // and close. Success callbacks pass "", so the count text appears when the last entry
            // succeeded.
            showToast(TextUtils.isEmpty(message) ? failedCount + "个商品加购失败" : message);
        }
        NormalReturnEvent returnEvent = new NormalReturnEvent();
        // Type 1 tells subscribers that the batch of submissions has ended.
        returnEvent.setType(1);
        EventBusHelper.post(returnEvent);
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a closed screen no longer receives events.
        EventBusHelper.unregister(mContext);
    }

    @Override
    public void onSubmitSuccess() {
        // Counts the finished entry before submitNext reads callbackCount as the next index.
        callbackCount += 1;
        if (submitNext()) {
            return;
        }
        finishCommit("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NormalReturnEvent eve) {
        if (eve == null) {
            return;
        }
        // Only these four types carry a row in getObject; other types are ignored.
        if (eve.getType() == 4
                || eve.getType() == 7
                || eve.getType() == 8
                || eve.getType() == 9) {
            // The isYpdm flag is taken from the event, replacing the intent value.
            isYpdm = eve.isYpdm();
            QueryGoodsResponse.ProductsBean.RowsBean item = (QueryGoodsResponse.ProductsBean.RowsBean) eve.getObject();
            if (item == null) {
                return;
            }
            // Replacement is by skuId. A match at position i is removed and the new row is put
            // back at i, followed by notifyItemChanged. With no match, index stays 0, so the row
            // is inserted at the top, for example shifting a 3-row list to 4 rows.
            int index = 0;
            boolean replaced = false;
            for (int i = 0; i < goods.size(); i++) {
                if (TextUtils.equals(goods.get(i).getSkuId(), item.getSkuId())) {
                    goods.remove(i);
                    index = i;
                    replaced = true;
                    break;
                }
            }
            goods.add(index, item);
            if (replaced) {
                adapter.notifyItemChanged(index);
            } else {
                adapter.notifyItemInserted(index);
            }
            // In new-add-cart mode, a matching chosenGoods entry is swapped for the returned row
            // and finishCommit runs at once, with the current counters deciding whether the screen
            // closes.
            if (isNewAddCart) {
                for (int i = 0; i < chosenGoods.size(); i++) {
                    QueryGoodsResponse.ProductsBean.RowsBean bean = chosenGoods.get(i);
                    if (bean != null && TextUtils.equals(bean.getSkuId(), item.getSkuId())) {
                        chosenGoods.set(i, item);
                        break;
                    }
                }

                finishCommit("");
            }
        }
    }

    @Override
    public void showGiftError(String msg) {
        // Gift errors count as failures but do not stop the sequence; msg only reaches
        // finishCommit when this is the last entry.
        callbackCount += 1;
        failedCount += 1;
        if (submitNext()) {
            return;
        }
        finishCommit(msg);
    }

    @Override
    public void showErrorMessage(String msg) {
        // Same counting as showGiftError, so any error still moves on to the remaining entries.
        callbackCount += 1;
        failedCount += 1;
        if (submitNext()) {
            return;
        }
        finishCommit(msg);
    }

    @Override
    public void onGiftAddSuccess() {
        // Handled like onSubmitSuccess: one more finished entry, then the next submission or the
        // finish.
        callbackCount += 1;
        if (submitNext()) {
            return;
        }
        finishCommit("");
    }

    /**
     * Caches the row views so onBindViewHolder does not look them up again.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectIcon;
        private TextView titleView;
        private LineView barcodeView;
        private LineView priceView;
        private View dividerView;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            barcodeView = (LineView) itemView.findViewById(R.id.tv_barcode);
            priceView = (LineView) itemView.findViewById(R.id.tv_price);
            dividerView = itemView.findViewById(R.id.line);
        }
    }

    public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Every holder created by onCreateViewHolder is a GoodsViewHolder, which the cast in
         * onBindViewHolder relies on.
         */
        private LayoutInflater inflater;

        public GoodsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getItemCount() {
            return goods.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsViewHolder h = (GoodsViewHolder) holder;
            QueryGoodsResponse.ProductsBean.RowsBean item = goods.get(position);
            // The icon shows the row's isSelect flag, which confirm reads to build chosenGoods.
            h.selectIcon.setImageResource(item.isSelect() ? R.drawable.pos_btn_chose_on : R.drawable.pos_btn_chose_off);
            h.titleView.setText(item.getSkuTitle());
            h.barcodeView.setDate(Html.fromHtml("条形码："), item.getSkuBarCode(), 60);
            // The HTML entity puts a full-width space into the label so it lines up with the
            // barcode label.
            h.priceView.setDate(Html.fromHtml("单&#12288;价："), "¥" + MoneyFormatter.formatPrice(item.getAreaPrice()), 60, 0, R.color.line_color_DE302E);

            // Hides the divider under the last row only.
            if (position == goods.size() - 1) {
                h.dividerView.setVisibility(View.GONE);
            } else {
                h.dividerView.setVisibility(View.VISIBLE);
            }

            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // New-add-cart mode clears the batch info on the row and its bound items, then
                    // toggles this row and deselects every row with a different erpCode. Rows that
                    // share its erpCode keep their state.
                    if (isNewAddCart) {
                        ArrayList<AddBatchInfo> addBatchInfoList = item.getAddBatchInfoList();
                        if (addBatchInfoList != null) {
                            addBatchInfoList.clear();
                        }
                        List<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> vecBindPo = item.getVecBindPo();
                        if (vecBindPo != null && !vecBindPo.isEmpty()) {
                            for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean bindPo : vecBindPo) {
                                // Each bound item is expected to have a non-null batch list here.
                                bindPo.getAddBatchInfoList().clear();
                            }
                        }

                        for (QueryGoodsResponse.ProductsBean.RowsBean goodsItem : goods) {
                            if (TextUtils.equals(item.getErpCode(), goodsItem.getErpCode())) {
                                continue;
                            }
                            goodsItem.setSelect(false);
                        }
                        item.setSelect(!item.isSelect());
                        notifyDataSetChanged();
                        return;
                    }
                    // Copies flags from bound items onto the row. Any bound item with
                    // islotcontrolX "1" marks the row lot-controlled, and any with specificationX
                    // "0" marks it multi-spec.
                    if (item.getVecBindPo() != null && item.getVecBindPo().size() > 0) {
                        for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean bindPo : item.getVecBindPo()) {
                            if (TextUtils.equals("1", "" + bindPo.getIslotcontrolX())) {
                                item.setIslotcontrol(1);
                            }
                            if (TextUtils.equals("0", bindPo.getSpecificationX())) {
                                item.setSpecification("0");
                                item.setSkuNumMatch("0");
                            }
                        }
                    }
                    // Multi-spec rows open a specification screen with isTuiHuo set and return
                    // without redrawing. Whether the row ends up selected is left to the event
                    // handler.
                    if (TextUtils.equals("0", "" + item.getSpecification()) && TextUtils.equals("0", item.getSkuNumMatch())) {
                        item.setMoreOne(true);
                        if (item.getVecBindPo() != null && item.getVecBindPo().size() > 0) {
                            //搭售单品或组合
                            Router.getInstance().build("posproductsuitvariousspecification").withSerializable("products", item).withString("posid", posid).withString("uid", uid).withInt("index", 0)
                                    .withBoolean("isZenPin", isZenPin).withBoolean("isTuiHuo", true).navigation(mContext);
                        } else {
                            //多规格
                            Router.getInstance().build("posproductvariousspecification").withSerializable("products", item).withString("posid", posid).withString("uid", uid).withInt("index", 0)
                                    .withBoolean("isZenPin", isZenPin).withBoolean("isTuiHuo", true).navigation(mContext);
                        }
                        return;
                    } else if (TextUtils.equals("1", "" + item.getIslotcontrol()) && !isXianjinXianchu) {
                        List<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> vecBindPo = item.getVecBindPo();
                        if (vecBindPo != null && !vecBindPo.isEmpty()) {
                            if (!item.isSelect()) {
                                for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean bindPo : vecBindPo) {
                                    // Each bound item's return quantity starts at its full count
                                    // before the batch screen opens.
                                    bindPo.setReturnNum(bindPo.getCount());
                                }
                                Router.getInstance().build("normalreturnchoicemultiplebatch").withSerializable("info", item).withInt("addorchange", 2).navigation(mContext);
                                // 多批次 且选中后，再次点击，删除已勾选入库单
                            } else {
                                item.setSelect(false);
                                for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean bindPo : vecBindPo) {
                                    bindPo.getAddBatchInfoList().clear();
                                }
                            }
                        } else if (!item.isSelect()) {
                            // Rows without bound items use the single-batch screen.
                            Router.getInstance().build("normalreturnchoicesinglebatch").withSerializable("info", item).withInt("addorchange", 2).navigation(mContext);
                        } else {
                            item.setSelect(false);
                            item.getAddBatchInfoList().clear();
                        }
                    } else {
                        // Plain rows use the same erpCode rule as new-add-cart mode: others are
                        // deselected and this row is toggled.
                        for (QueryGoodsResponse.ProductsBean.RowsBean goodsItem : goods) {
                            if (TextUtils.equals(item.getErpCode(), goodsItem.getErpCode())) {
                                continue;
                            }
                            goodsItem.setSelect(false);
                        }
                        item.setSelect(!item.isSelect());
                    }
                    // Redraws every row, since a tap can change the selection icons of other rows
                    // too.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates each row without attaching it, as RecyclerView attaches it itself.
            return new GoodsViewHolder(inflater.inflate(R.layout.pos_item_select_goods, parent, false));
        }
    }

}
