/*
 * A full-size centred text over its parent that shows one of three states or hides itself.
 * setErrorType picks the text and visibility. The tap listener set in the constructor calls the
 * retry listener only while the network-error state is shown. The no-data text can be changed at
 * any time and appears at once if that state is showing.
 */
package com.daldenia.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The state layer over a list: network error (tap to retry), loading, no data, or hidden.
 */
public class EmptyLayout extends FrameLayout {

    /**
     * Values for setErrorType; any other value hides the layout just as HIDE_LAYOUT does.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final TextView tvMessage;
    private int errorType = HIDE_LAYOUT;
    private View.OnClickListener retryClickListener;
    private String noDataContent = "暂无数据";

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        addView(tvMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The whole layout is the tap target. Taps in the loading or no-data state, or with no
        // retry listener set, do nothing.
        setOnClickListener(v -> {
            if (errorType == NETWORK_ERROR && retryClickListener != null) {
                retryClickListener.onClick(v);
            }
        });
        // Starts as GONE, so the layout takes no space until a state is set.
        setErrorType(HIDE_LAYOUT);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        this.retryClickListener = listener;
    }

    /** The text shown in the no-data state. */
    public void setNoDataContent(String content) {
        noDataContent = content;
        // In any other state only the stored text changes; it is shown at the next
        // setErrorType(NODATA).
        if (errorType == NODATA) {
            tvMessage.setText(content);
        }
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int type) {
        // The raw value is stored even when it is unknown, so getErrorType returns it as given.
        errorType = type;
        switch (type) {
            case NETWORK_ERROR:
                tvMessage.setText("网络异常，点击重试");
                setVisibility(VISIBLE);
                break;
            case NETWORK_LOADING:
                tvMessage.setText("加载中...");
                setVisibility(VISIBLE);
                break;
            case NODATA:
                tvMessage.setText(noDataContent);
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
