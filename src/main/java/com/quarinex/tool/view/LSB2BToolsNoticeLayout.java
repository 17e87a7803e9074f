/*
 * Places a fixed "more" text view beside a weighted column of notice lines. setItems replaces only
 * the lines, so the more view and its listener survive every refresh. Each line's click closure
 * captures its own model and navigates through the Router. The tracking extra it passes may be
 * null.
 */
package com.quarinex.tool.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.function.behaviortrack.BehaviorTrackModel;
import com.quarinex.router.Router;
import com.quarinex.tool.model.LSB2BToolsBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice bar: one line a notice (a tap opens its link, tracked when it has a limitId) and a
 * "更多" entry for the more listener. {@code index} is the card's place on its page.
 */
public class LSB2BToolsNoticeLayout extends LinearLayout {

    private final List<LSB2BToolsBaseModel> items = new ArrayList<>();
    private final LinearLayout lines;
    private final TextView more;
    private int index;

    public LSB2BToolsNoticeLayout(Context context) {
        this(context, null);
    }

    public LSB2BToolsNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lines = new LinearLayout(context);
        lines.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives the lines all the width left over after the more label.
        addView(lines, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        more = new TextView(context);
        more.setText("更多");
        addView(more);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        more.setOnClickListener(listener);
    }

    public List<LSB2BToolsBaseModel> getItems() {
        return items;
    }

    public void setItems(List<LSB2BToolsBaseModel> list) {
        items.clear();
        // Only the line views are removed. Clearing comes before the null check, so null empties
        // the bar but keeps the more label.
        lines.removeAllViews();
        if (list == null) {
            return;
        }
        items.addAll(list);
        for (final LSB2BToolsBaseModel item : list) {
            TextView line = new TextView(getContext());
            line.setText(item.getText());
            line.setOnClickListener(v -> {
                // A notice without a link still shows, but a tap on it does nothing.
                if (TextUtils.isEmpty(item.getLink())) {
                    return;
                }
                // Without a limitId, null is passed under the behavior_track_model key instead of
                // a tracking model.
                BehaviorTrackModel track = TextUtils.isEmpty(item.getLimitId()) ? null
                        : new BehaviorTrackModel("打开", item.getLimitId(), item.getText());
                Router.getInstance().build(item.getLink()).withParcelable("behavior_track_model", track)
                        .navigation(getContext());
            });
            lines.addView(line);
        }
    }
}
