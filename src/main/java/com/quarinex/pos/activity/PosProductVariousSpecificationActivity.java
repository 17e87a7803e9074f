/*
 * Shows a product's sale specifications and lets the cashier pick one sku, then passes the pick to
 * the presenter. initView reads the "products" extra; if it is missing, it shows a toast and
 * closes the screen. Otherwise it passes the product, the till and member ids, the index and the
 * mode flags to the presenter's load. The presenter answers through showSpecList, which replaces
 * the list held here and redraws the inline adapter. A tap on a row only records its sku id, and
 * the confirm button sends that id, null if no row was tapped, to the presenter's confirm.
 */
package com.quarinex.pos.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.pos.R;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.SpuDetailBean;
import com.quarinex.pos.presenter.PosProductVariousSpecificationContract;
import com.quarinex.pos.presenter.PosProductVariousSpecificationPresenter;

import java.util.ArrayList;
import java.util.List;

import router.Route;

/**
 * Multi-spec goods: the goods' sale specifications (the spu's skus on sale), one to pick; confirm
 * adds the chosen sku to the cart, to the gifts, or hands it back to the return screen, as the
 * extras say ("products", "posid", "uid", "index", "isZenPin"/"isGzZenPin", "isTuiHuo",
 * "isSkuSelect").
 */
@Route(path = "posproductvariousspecification")
public class PosProductVariousSpecificationActivity extends BSBaseActivity<PosProductVariousSpecificationContract.View,
        PosProductVariousSpecificationPresenter> implements PosProductVariousSpecificationContract.View {

    /**
     * Backing list of the inline adapter, written only by showSpecList.
     */
    private final List<SpuDetailBean.SpuSkulistBean> specs = new ArrayList<>();
    /**
     * Sku id of the chosen row, null until a row is tapped; it is the only value confirm sends to
     * the presenter.
     */
    private String selectedSkuId;

    /**
     * The adapter reads specs and selectedSkuId straight from the activity, so both must change on
     * the main thread before it redraws.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pos_item_text_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SpuDetailBean.SpuSkulistBean spec = specs.get(position);
            // A row's title is its sale attributes' descriptions joined by spaces; for example,
            // "Red" and "XL" give "Red XL" once the trailing space is trimmed.
            StringBuilder text = new StringBuilder();
            // A sku with no attribute list gets an empty title instead of failing.
            if (spec.getSkusaleattr() != null) {
                for (SpuDetailBean.SpuSkulistBean.SkusaleattrBean attr : spec.getSkusaleattr()) {
                    text.append(attr.getAttrdesc()).append(' ');
                }
            }
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(text.toString().trim());
            // Only the row whose sku id equals the chosen id is marked; a sku with a null id is
            // never marked.
            holder.itemView.findViewById(R.id.iv_select).setSelected(spec.getSkuid() != null && spec.getSkuid().equals(selectedSkuId));
            holder.itemView.setOnClickListener(v -> {
                selectedSkuId = spec.getSkuid();
                // The whole list is redrawn so the previously chosen row loses its mark as the new
                // one gains it.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return specs.size();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_various_specification;
    }

    @Override
    public PosProductVariousSpecificationPresenter createPresenter() {
        return new PosProductVariousSpecificationPresenter();
    }

    @Override
    public void initView(View view) {
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The confirm listener is set before the extra is checked, so it is in place even on the
        // path that closes the screen.
        findViewById(R.id.tv_ensure).setOnClickListener(v -> getPresenter().confirm(selectedSkuId));
        QueryGoodsResponse.ProductsBean.RowsBean product =
                (QueryGoodsResponse.ProductsBean.RowsBean) getIntent().getSerializableExtra("products");
        // Without a product nothing can be loaded, so the screen closes before reaching the
        // presenter.
        if (product == null) {
            showToast("未获取到商品信息");
            finishActivity();
            return;
        }
        // Either gift flag marks the pick as a gift.
        boolean gift = getIntent().getBooleanExtra("isZenPin", false) || getIntent().getBooleanExtra("isGzZenPin", false);
        getPresenter().load(product, getIntent().getStringExtra("posid"), getIntent().getStringExtra("uid"),
                getIntent().getIntExtra("index", 0), gift, getIntent().getBooleanExtra("isSkuSelect", false),
                getIntent().getBooleanExtra("isTuiHuo", false));
    }

    @Override
    public void showSpecList(List<SpuDetailBean.SpuSkulistBean> specList) {
        // The list is cleared first, so a second load replaces the rows instead of appending to
        // them.
        specs.clear();
        specs.addAll(specList);
        adapter.notifyDataSetChanged();
    }
}
