/*
 * Mirrors a list of banner models as a row of equal-width images and rebuilds the row in full on
 * every setItems call. The stored items, which getItems returns live, and the child views are kept
 * in step. The index is only stored and returned for the caller.
 */
package com.quarinex.tool.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.quarinex.router.Router;
import com.quarinex.tool.model.LSB2BToolsBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner images side by side; a tap opens the banner's link. {@code index} is the card's place on
 * its page.
 */
public class LSB2BToolsBannerLayout extends LinearLayout {

    private final List<LSB2BToolsBaseModel> items = new ArrayList<>();
    private int index;

    public LSB2BToolsBannerLayout(Context context) {
        this(context, null);
    }

    public LSB2BToolsBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public List<LSB2BToolsBaseModel> getItems() {
        return items;
    }

    public void setItems(List<LSB2BToolsBaseModel> list) {
        // Clearing happens before the null check, so passing null leaves an empty row rather than
        // the previous banners.
        items.clear();
        removeAllViews();
        if (list == null) {
            return;
        }
        items.addAll(list);
        for (final LSB2BToolsBaseModel item : list) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(item.getImage())) {
                // An empty image address leaves the view blank, but the view is still added and
                // still takes taps.
                Glide.with(getContext()).load(item.getImage()).into(image);
            }
            image.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(item.getLink())) {
                    Router.getInstance().build(item.getLink()).navigation(getContext());
                }
            });
            // Width 0 with weight 1 splits the row evenly, so three banners each get a third of
            // the width.
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
