/*
 * Lists preset goods from the presenter and lets several be ticked. Confirm passes the ticked
 * goods to applyPresetSelection. The presenter answers one good at a time through showPresetList
 * or showPresetGroup with the goods still left, and each answer sends the next call until the list
 * is empty. Then a QueryShopEvent for the uid and posId is posted and the screen closes.
 * showPresetGoods fills the list, and onPresetEmpty clears both the goods and the ticks.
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
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.R;
import com.quarinex.pos.event.QueryShopEvent;
import com.quarinex.pos.model.PresetGoodsListModel;
import com.quarinex.pos.presenter.PosPresetContract;
import com.quarinex.pos.presenter.PosPresetGoodsPresenter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import router.Route;

/**
 * Preset goods of the store, by preset category: goods are ticked and confirm adds them to the cart
 * one after another ("posId", "uId" extras); the cart is refreshed when all are sent.
 */
@Route(path = "pospresetgoods")
public class PosPresetGoodsActivity extends BSBaseActivity<PosPresetContract.View, PosPresetGoodsPresenter>
        implements PosPresetContract.View {

    private final List<PresetGoodsListModel> goods = new ArrayList<>();
    /**
     * An insertion-ordered set, so the goods are sent in the order they were ticked.
     */
    private final Set<PresetGoodsListModel> selected = new LinkedHashSet<>();
    /**
     * Category code to display name, from the presenter. Until it arrives, rows fall back to the
     * model's own category name.
     */
    private Map<String, String> groupNames;
    private String posId;
    private String uid;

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
            PresetGoodsListModel model = goods.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(model.getGoods_code());
            ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(
                    groupNames == null ? model.getPreset_catename() : groupNames.get(model.getPreset_catecode()));
            holder.itemView.findViewById(R.id.iv_select).setSelected(selected.contains(model));
            holder.itemView.setOnClickListener(v -> {
                // remove returns false when the good was not ticked, so one click toggles it. The
                // whole list is then redrawn.
                if (!selected.remove(model)) {
                    selected.add(model);
                }
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_preset_goods;
    }

    @Override
    public PosPresetGoodsPresenter createPresenter() {
        return new PosPresetGoodsPresenter(this);
    }

    @Override
    public void initView(View view) {
        TitleBarUtil.setupTitleBar(findViewById(R.id.title_bar), this, "预设商品");
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        posId = getIntent().getStringExtra("posId");
        uid = getIntent().getStringExtra("uId");
        // The store and user ids are given to the presenter before the list is requested.
        getPresenter().setPosParams(posId, uid, false);
        findViewById(R.id.tv_ensure).setOnClickListener(v -> {
            if (selected.isEmpty()) {
                showToast("请选择商品");
                return;
            }
            // A copy of the set, so later ticks do not change what is being sent. The first round
            // passes false as its check flag.
            getPresenter().applyPresetSelection(new ArrayList<>(selected), false);
        });
        getPresenter().getPresentGoodsList();
    }

    @Override
    public void showPresetGoods(Map<String, List<PresetGoodsListModel>> goodsListModelListMap, List<PresetGoodsListModel> dataAll, Map<String, String> params) {
        groupNames = params;
        // Only the flat list is shown; the grouped map is not used here.
        goods.clear();
        goods.addAll(dataAll);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPresetMessage(String message) {
        showToast(message);
    }

    @Override
    public void showPresetError(String message) {
        showToast(message);
    }

    /** One good was added: the next one is sent, and the cart refreshed once none is left. */
    @Override
    public void showPresetList(List<PresetGoodsListModel> dataAll) {
        // An empty remaining list ends the run. Otherwise the next call takes its check flag from
        // the presenter's isNeedCheck instead of false.
        if (dataAll.isEmpty()) {
            EventBusHelper.post(new QueryShopEvent(uid, posId));
            finishActivity();
        } else {
            getPresenter().applyPresetSelection(dataAll, PosPresetGoodsPresenter.isNeedCheck(getPresenter()));
        }
    }

    /** One good was refused (the message says why): the rest go on. */
    @Override
    public void showPresetGroup(String erpCode, List<PresetGoodsListModel> dataAll) {
        // The string passed as erpCode is shown as is, then the remaining goods continue exactly
        // as after a success.
        showToast(erpCode);
        showPresetList(dataAll);
    }

    @Override
    public void onPresetEmpty() {
        goods.clear();
        selected.clear();
        adapter.notifyDataSetChanged();
    }
}
