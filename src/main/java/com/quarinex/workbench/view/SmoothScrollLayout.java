/*
 * Shows a vertically auto-scrolling list of text rows, at most three rows high, that moves up by
 * one row every 1.5 seconds. setData installs a new adapter and starts the loop; each
 * ScrollHandler message calls startAutoScroll, which scrolls one row and posts the next message.
 * The loop runs until messages are removed on detach or on the next setData. The adapter reports
 * an almost endless item count and wraps positions, so scrolling does not reach an end, and touch
 * events are not passed to children.
 */
package com.quarinex.workbench.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.util.DensityUtil;
import com.quarinex.workbench.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SmoothScrollLayout extends FrameLayout {

    /**
     * 22 dp is converted once; the viewport height and the scroll step both use it, so each step
     * moves exactly one row.
     */
    private static final int rowHeight = DensityUtil.dpToPx(22.0F);
    private RecyclerView recyclerView;

    public SmoothScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmoothScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ScrollHandler scrollHandler;

    public SmoothScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.smooth_scroll_layout, this);

        scrollHandler = new ScrollHandler(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending scroll message so the loop stops once the view leaves the window.
        scrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops every touch, so the list cannot be dragged
        // or tapped.
        return false;
    }

    public void setData(List<String> data) {
        // Clearing the pending message first stops repeated setData calls from stacking loops that
        // would scroll faster.
        scrollHandler.removeCallbacksAndMessages(null);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // With no data a single placeholder row is shown and no scroll is scheduled.
        if (data == null || data.isEmpty()) {
            layoutParams.height = rowHeight;
            recyclerView.setLayoutParams(layoutParams);
            List<String> noData = new ArrayList<>(1);
            noData.add("暂无未读消息");
            MessageAdapter adapter = new MessageAdapter();
            adapter.setList(noData);
            recyclerView.setAdapter(adapter);
        } else {
            // E.g. five messages give three rows of height, and two messages give two.
            layoutParams.height = rowHeight * Math.min(3, data.size());
            recyclerView.setLayoutParams(layoutParams);
            MessageAdapter adapter = new MessageAdapter();
            adapter.setList(data);
            recyclerView.setAdapter(adapter);
            scrollHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    public void startAutoScroll() {
        recyclerView.smoothScrollBy(0, rowHeight);
        scrollHandler.sendEmptyMessageDelayed(0, 1500);
    }

    public static class MessageAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private List<String> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Wraps the position, e.g. with 3 items position 7 shows item 1.
            holder.bindText(items.get(position % items.size()));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.smooth_scroll_item, parent, false);
            return new ItemViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            // Integer.MAX_VALUE makes the list effectively endless when it has items.
            return items.size() > 0 ? Integer.MAX_VALUE : 0;
        }

        public void setList(List<String> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        private TextView contentView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
        }

        public void bindText(String data) {
            contentView.setText(data);
        }
    }

    public static class ScrollHandler extends Handler {
        /**
         * A weak reference lets a pending message leave the layout collectable; once it is
         * cleared, the loop stops.
         */
        private WeakReference<SmoothScrollLayout> layoutRef;

        public ScrollHandler(SmoothScrollLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (layoutRef.get() != null)
                layoutRef.get().startAutoScroll();
        }
    }

}
