/*
 * Shows a searchable list of stores passed in through the launching intent and reports which one
 * the user picks. onCreate reads the list, binds the views and fills the adapter through
 * filterStores, which rebuilds filteredStoreList from storeList and refreshes the adapter. The
 * search button, a scan event and clearing the edit box all feed text into that same method.
 * Tapping a row sets an activity result and also invokes the StoreChooser callback with the store,
 * while back or the title-bar close invokes that callback with null. StoreChooser is a shared
 * singleton that is dismissed in onDestroy.
 */
package com.quarinex.pos.ui.possetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.base.mvp.ExBasePresenter;
import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.function.event.LSScanToH5Event;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.model.StoreInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import router.Route;
import pos.navigation.StoreChooser;

@Route(path = "choicestore")
public class PosChoiceStoreActivity extends BSBaseActivity {

    public TitleBarLayout titleBar;
    public TextView searchButton;
    public EditText searchEdit;
    public RecyclerView recyclerView;

    /**
     * storeList holds every store from the intent, and filteredStoreList is what the adapter
     * actually reads. Any change to filteredStoreList must be followed by notifyDataSetChanged, as
     * filterStores does.
     */
    private ArrayList<StoreInfo> storeList = new ArrayList<>();
    private ArrayList<StoreInfo> filteredStoreList = new ArrayList<>();
    private StoreAdapter adapter;
    public LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_choice_store;
    }

    @Override
    public ExBasePresenter createPresenter() {
        return null;
    }

    /**
     * Back goes through finishWithCallback so a waiting callback receives null, meaning no store
     * was chosen.
     */
    @Override
    public void onBackPressed() {
        finishWithCallback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        searchButton = findViewById(R.id.search);
        searchEdit = findViewById(R.id.search_edit);
        recyclerView = findViewById(R.id.recycler_view);
        StatusBarUtil.setStatusBar(this, titleBar, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.initTitleBar(titleBar, this, "选择门店", v -> finishWithCallback(), null, true);
        // Registration lets scan events reach onEventMainThread, and it is paired with the
        // unregister in onDestroy.
        EventBusHelper.register(this);
        // The empty list from the field initializer is replaced by the "list" extra, cast to
        // ArrayList.
        storeList = (ArrayList<StoreInfo>) getIntent().getSerializableExtra("list");
        adapter = new StoreAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // An empty condition copies every store, so the screen opens with the full list.
        filterStores("");
        // The raw text is passed untrimmed, because filterStores trims only for its emptiness
        // check. For example, " 01" matches only a code or name that contains " 01" with the
        // space.
        searchButton.setOnClickListener(v -> filterStores(searchEdit.getText().toString()));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only refilters when the box becomes blank or whitespace-only, so typing
                // alone does not narrow the list, but clearing the box restores all stores.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    filterStores("");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // The shared StoreChooser is dismissed whenever this screen is destroyed, whether or not a
        // store was picked.
        StoreChooser.INSTANCE.dismiss();
    }

    /**
     * Only events whose H5 callback tag equals "result" and that carry a non-null scan result are
     * used. The scanned text goes into the search box and becomes the filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LSScanToH5Event event) {
        if (TextUtils.equals("result",
                event.getH5CallBack())) {
            if (event.getScanResult() == null) {
                return;
            }
            searchEdit.setText(event.getScanResult());
            filterStores(searchEdit.getText().toString());

        }
    }

    private void finishWithCallback() {
        StoreChooser sc = StoreChooser.INSTANCE;
        if (sc.getCallback() != null) {
            sc.getCallback().invoke(null);
        }
        finishActivity();
    }

    /**
     * Matching is a case-sensitive substring test on either the code or the name. For example,
     * condition "01" keeps a store with code "A01" or with name "Shop 01", and a whitespace-only
     * condition keeps every store.
     */
    private void filterStores(String condition) {
        filteredStoreList.clear();
        if (TextUtils.isEmpty(condition.trim())) {
            filteredStoreList.addAll(storeList);
        } else {
            for (StoreInfo si : storeList) {
                if (si.getDeptCode().contains(condition) || si.getDeptName().contains(condition)) {
                    filteredStoreList.add(si);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public StoreAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoreViewHolder(inflater.inflate(R.layout.pos_choice_store_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StoreViewHolder sh = (StoreViewHolder) holder;
            StoreInfo si = filteredStoreList.get(position);
            sh.nameView.setText(si.getDeptName());
            // The picked store is delivered two ways, as the "store" extra with RESULT_OK and
            // through the StoreChooser callback, before the screen finishes.
            sh.itemView.setOnClickListener(view -> {
                Intent data = new Intent();
                data.putExtra("store", si);
                setResult(RESULT_OK, data);
                StoreChooser sc = StoreChooser.INSTANCE;
                if (sc.getCallback() != null) {
                    sc.getCallback().invoke(si);
                }
                finishActivity();
            });
        }

        @Override
        public int getItemCount() {
            return filteredStoreList.size();
        }
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View lineView;

        public StoreViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            lineView = view.findViewById(R.id.line);
        }
    }
}
