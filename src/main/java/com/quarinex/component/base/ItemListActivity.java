package com.quarinex.component.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A page showing one list: a RecyclerView with the subclass's adapter, and an error text shown when
 * the last load failed on the network. Loading starts with onRefresh when the page is created;
 * subclasses say how a page of items is fetched.
 */
public abstract class ItemListActivity<T> extends AppCompatActivity {

    protected int currentPage = 1;
    protected int totalPage = 1;

    private RecyclerView recyclerView;
    private TextView errorView;
    private ItemAdapter<T> itemAdapter;

    /** The adapter the list shows. */
    protected abstract ItemAdapter<T> createItemAdapter();

    /** Fetches the first page again. */
    public abstract void refreshData(PageCallback<T> callback);

    /** Fetches the given page. */
    public abstract void loadPage(int page, PageCallback<T> callback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        recyclerView = new RecyclerView(this);
        root.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        errorView = new TextView(this);
        errorView.setText("网络异常，请稍后重试");
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        root.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
        initCallbacks();
        initView();
        onRefresh();
    }

    public void initCallbacks() {
    }

    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemAdapter = createItemAdapter();
        recyclerView.setAdapter(itemAdapter);
    }

    public void onRefresh() {
    }

    public void onLoadFinished() {
    }

    public void onItemsLoaded(List<T> items) {
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    public boolean isPagingEnabled() {
        return false;
    }

    /** More pages exist and paging is on. */
    public boolean canLoadMore() {
        return isPagingEnabled() && currentPage < totalPage;
    }

    public boolean isActivityInvalid() {
        return isFinishing() || isDestroyed();
    }

    public void updateErrorState(boolean netError) {
        errorView.setVisibility(netError ? View.VISIBLE : View.GONE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ItemAdapter<T> getItemAdapter() {
        return itemAdapter;
    }
}
