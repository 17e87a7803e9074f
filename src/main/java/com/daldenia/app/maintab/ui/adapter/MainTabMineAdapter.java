/*
 * Renders the personal-center list. An LTMineTaskList entry gets its own layout filled with one
 * tappable view per task item, and every other entry falls back to the base adapter. Tapping an
 * item sends a tracking event and then opens the item's link through the component router.
 * Load-more and the footer hint are both turned off.
 */
package com.daldenia.app.maintab.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.mine.model.LTMineTaskItem;
import com.quarinex.mine.model.LTMineTaskList;
import com.quarinex.monitor.Monitor;
import com.daldenia.app.maintab.R;
import com.daldenia.app.maintab.ui.fragment.MainTabMineFragment;
import com.daldenia.component.util.image.ImageLoader;

import model.PosModel;

public class MainTabMineAdapter extends KWRecyclerLoadMoreAdapter<Object> implements PosModel {


    /**
     * Returned for task-list entries and checked in onCreateRealViewHolder. It only needs to
     * differ from the base adapter's view types.
     */
    public static final int VIEW_TYPE_TASK = 3145775;

    public MainTabMineFragment mineFragment;


    public MainTabMineAdapter(Context context, MainTabMineFragment fragment) {
        super(context);
        mineFragment = fragment;
    }

    @Override
    public int getRealItemViewType(int position) {
        // Header views are subtracted to map the adapter position to a data index. With one
        // header, position 3 reads data index 2.
        Object data = getData().get(position - getHeaderViewCount());
        if (data instanceof LTMineTaskList) {
            return VIEW_TYPE_TASK;
        }
        return super.getRealItemViewType(position);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, and the task rows are added on top of it.
        super.onBindRealViewHolder(holder, position);
        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder holder1 = (RecyclerViewHolder) holder;
            Object mineTaskList = getData().get(position);
            if (mineTaskList instanceof LTMineTaskList) {
                bindMineTaskList(holder1, (LTMineTaskList) mineTaskList);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TASK) {
            return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.tlr_layout_mine_task, parent, false));
        }
        return super.onCreateRealViewHolder(parent, viewType);
    }

    private void bindMineTaskList(RecyclerViewHolder holder, LTMineTaskList mineTaskList) {
        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.ll_container);
        // Recycled holders still hold the old rows, so they are cleared first. Without this, rows
        // would pile up on every rebind.
        linearLayout.removeAllViews();

        if (mineTaskList.getItems() == null || mineTaskList.getItems().isEmpty()) {
            return;
        }

        for (int i = 0; i < mineTaskList.getItems().size(); i++) {
            LTMineTaskItem taskItem = mineTaskList.getItems().get(i);

            View view = LayoutInflater.from(mContext).inflate(R.layout.tlr_layout_mine_task_item, linearLayout, false);
            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            TextView tvTitle = view.findViewById(R.id.tv_name);

            // A nonzero local drawable, as the default items use, takes priority. Otherwise the
            // remote image URL is loaded.
            if (taskItem.getIcon() != 0) {
                ivIcon.setImageResource(taskItem.getIcon());
            } else {
                ImageLoader.display(taskItem.getImage(), ivIcon, null);
            }
            tvTitle.setText(TextUtils.isEmpty(taskItem.getTitle()) ? "" : taskItem.getTitle());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is formatted into the track_value string, and the event is
                    // recorded before navigation.
                    trackOnItem(String.format(view.getContext().getString(R.string.track_value), "Tabname", taskItem.getTitle()));
                    // If no router is available, the tap only records the event.
                    if (ComponentHub.getInstance() != null && ComponentHub.getInstance().getRouter() != null) {
                        ComponentHub.getInstance().getRouter().kwOpenRouter(mContext, taskItem.getLink());
                    }
                }
            });

            linearLayout.addView(view);
        }
    }

    @Override
    public boolean needLoadMore() {
        return false;
    }

    @Override
    public boolean showFooterViewOfHint() {
        return false;
    }

    //向统计平台发送id
    public void trackOnItem(String tabName) {
        String[] values = {String.valueOf(tabName)};
        Monitor.onMonitorMethod(this, "com.daldenia.app.maintab.ui.adapter.MainTabMineAdapter",
                "com.daldenia.app.maintab.ui.adapter.MainTabMineAdapter", "trackOnItem", false, new Object[]{tabName},
                new Class[]{String.class}, void.class, 0, "个人中心-item点击", "150490",
                "800589", "0001", new String[]{"param"}, values, new String[]{"$1"});
    }
}
