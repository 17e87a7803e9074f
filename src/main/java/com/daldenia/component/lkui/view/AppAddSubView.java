/*
 * A horizontal counter widget: a minus image, a number text and a plus image are inflated from a
 * layout and styled from XML attributes, with built-in fallback drawables, colors and pt-based
 * sizes. Clicks never change the stored value. They only report the proposed value (current ±1),
 * or a tap on the text, to the listener, which must call setValue to update the number and the
 * enabled look of both buttons. setEnable switches colors and icons and gates all three click
 * handlers through the enabled field. Sizes passed to the public setters are raw pixels.
 */
package com.daldenia.component.lkui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.daldenia.component.lkui.R;

/**
 * 传入像素，需要适配多分辨率
 */
public class AppAddSubView extends LinearLayout {

    public ImageView subButton;
    public ImageView addButton;

    public TextView valueView;
    public OnValueChangeListener listener;

    /**
     * Count shown in the text view. Only setValue changes it; the click handlers read it but never
     * write it.
     */
    public int value = 0;
    /**
     * Upper bound that setValue uses to disable plus. It is read from XML during init, and the
     * default of Integer.MAX_VALUE means plus is never disabled unless a limit is set.
     */
    public int maxValue = Integer.MAX_VALUE;

    public Drawable subBg;
    public Drawable subDisableBg;
    public Drawable addBg;
    public Drawable addDisableBg;
    public int textColor;
    public int textDisableColor;
    /**
     * Kept apart from View's own enabled state. Every click handler checks it, so while it is
     * false the clicks are swallowed and never reach the listener.
     */
    public boolean enabled = true;

    public AppAddSubView(@NonNull Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public AppAddSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public AppAddSubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AppAddSubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Shared by all four constructors. It reads the styled attributes, inflates the child views,
     * sizes them and wires the click handlers. The public setters depend on the child views found
     * here, so this must run first.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Resources res = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppAddSubView, defStyleAttr, defStyleRes);
        addBg = a.getDrawable(R.styleable.AppAddSubView_addViewBg);
        addDisableBg = a.getDrawable(R.styleable.AppAddSubView_addViewDisableBg);
        subBg = a.getDrawable(R.styleable.AppAddSubView_subViewBg);
        subDisableBg = a.getDrawable(R.styleable.AppAddSubView_subViewDisableBg);
        // 默认的+-样式
        if (null == addBg)
            addBg = ResourceUtils.getDrawable(R.drawable.app_add_sub_add_enable_icon);
        // Each of the four icons falls back to its built-in drawable on its own, so a layout can
        // override just one of them.
        if (null == addDisableBg)
            addDisableBg = ResourceUtils.getDrawable(R.drawable.app_add_sub_add_disable_icon);
        if (null == subBg)
            subBg = ResourceUtils.getDrawable(R.drawable.app_add_sub_sub_enable_icon);
        if (null == subDisableBg)
            subDisableBg = ResourceUtils.getDrawable(R.drawable.app_add_sub_sub_disable_icon);

        // 中间数字的样式
        Drawable valueBg = a.getDrawable(R.styleable.AppAddSubView_textViewViewBg);
        // Default sizes are pt values converted to pixels: the text area is 64x44 pt, the buttons
        // are 44x44 pt and the text is 28 pt.
        int valueWidth = a.getDimensionPixelSize(R.styleable.AppAddSubView_textViewWidth, AdaptScreenUtils.pt2Px(64));
        int valueHeight = a.getDimensionPixelSize(R.styleable.AppAddSubView_textViewHeight, AdaptScreenUtils.pt2Px(44));
        // 按钮的大小
        int buttonWidth = a.getDimensionPixelSize(R.styleable.AppAddSubView_addSubViewWidth, AdaptScreenUtils.pt2Px(44));
        int buttonHeight = a.getDimensionPixelSize(R.styleable.AppAddSubView_addSubViewHeight, AdaptScreenUtils.pt2Px(44));
        // 文字大小
        int textSize = a.getDimensionPixelSize(R.styleable.AppAddSubView_textViewViewTextSize, AdaptScreenUtils.pt2Px(28));
        // 文字颜色
        textColor = a.getColor(R.styleable.AppAddSubView_textViewViewTextColor, res.getColor(R.color.app_common_theme_text_color_1));
        textDisableColor = a.getColor(R.styleable.AppAddSubView_textViewViewTextDisableColor, context.getResources().getColor(R.color.app_common_theme_text_color_4));
        // 最大值
        maxValue = a.getInt(R.styleable.AppAddSubView_addSubViewMaxValue, Integer.MAX_VALUE);

        // Safe to recycle here because every attribute needed later has already been copied into a
        // local or a field.
        a.recycle();


        setOrientation(HORIZONTAL);
        // With attachToRoot true, the layout's children become direct children of this
        // LinearLayout, so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.app_ui_add_sub_layout, this, true);
        valueView = findViewById(R.id.tv_value);
        subButton = findViewById(R.id.iv_sub);
        addButton = findViewById(R.id.iv_add);
        // The size is already in pixels, so the PX unit keeps it from being scaled a second time
        // as sp.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        valueView.setTextColor(textColor);
        valueView.setBackground(valueBg);

        //设置数字输入框的大小
        setTextViewSize(valueWidth, valueHeight);
        // 设置按钮的大小
        setButtonSize(buttonWidth, buttonHeight);

        //初始值
        subButton.setImageDrawable(subDisableBg);
        // Matches what setValue(0) would produce, since value starts at 0. A disabled view
        // delivers no clicks.
        subButton.setEnabled(false);
        addButton.setImageDrawable(addBg);

        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is enforced only because setValue disables the minus button at 0
                // or below. The value field is not touched here.
                if (null != listener && enabled)
                    listener.onValueChanged(AppAddSubView.this, value - 1);

            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proposes value + 1 in the same way. setValue disables plus once value reaches
                // maxValue.
                if (null != listener && enabled)
                    listener.onValueChanged(AppAddSubView.this, value + 1);

            }
        });

        valueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text tap carries no value. What happens next is up to the listener.
                if (null != listener && enabled)
                    listener.onTextClicked();

            }
        });
    }

    /**
     * 设置加减按钮的大小
     *
     * @param width  按钮的宽度
     * @param height 按钮的高度
     */
    public AppAddSubView setButtonSize(int width, int height) {
        // 设置按钮的大小
        ViewGroup.LayoutParams subLayoutParams = subButton.getLayoutParams();
        // Edits the layout params that the inflated parent already gave the button, then applies
        // the same size to both buttons.
        subLayoutParams.width = width;
        subLayoutParams.height = height;
        subButton.setLayoutParams(subLayoutParams);

        ViewGroup.LayoutParams addLayoutParams = addButton.getLayoutParams();
        addLayoutParams.width = width;
        addLayoutParams.height = height;
        addButton.setLayoutParams(addLayoutParams);
        return this;
    }

    /**
     * 值发生变化(数量，点击)，的监听
     */
    public AppAddSubView setListener(OnValueChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置值,并根据值的大小改变 + - 图的状态。
     * 此时不会触发事件
     */
    public AppAddSubView setValue(int value) {
        // The value is stored as given, with no clamping; only the buttons react to it. With
        // maxValue 5: setValue(5) disables plus and enables minus, setValue(0) enables plus and
        // disables minus, and setValue(-2) shows "-2" with minus disabled.
        this.value = value;
        if (value >= maxValue) {
            addButton.setEnabled(false);
            addButton.setImageDrawable(addDisableBg);
        } else {
            addButton.setEnabled(true);
            addButton.setImageDrawable(addBg);
        }
        if (value <= 0) {
            subButton.setEnabled(false);
            subButton.setImageDrawable(subDisableBg);
        } else {
            subButton.setEnabled(true);
            subButton.setImageDrawable(subBg);
        }
        // Never notifies the listener, so calling setValue from inside onValueChanged does not
        // start a loop.
        valueView.setText(Integer.toString(value));
        return this;
    }

    /**
     * Only swaps the colors and icons and sets the click gate. The View enabled state that
     * setValue gave each button is left unchanged.
     */
    public AppAddSubView setEnable(boolean enable) {
        enabled = enable;
        if (enabled) {
            valueView.setTextColor(textColor);
            subButton.setImageDrawable(subBg);
            addButton.setImageDrawable(addBg);
        } else {
            valueView.setTextColor(textDisableColor);
            subButton.setImageDrawable(subDisableBg);
            addButton.setImageDrawable(addDisableBg);
        }
        return this;
    }

    /**
     * Only stores the bound; the buttons reflect it on the next setValue call.
     */
    public AppAddSubView setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    /**
     * 设置中间文本区域的大小
     *
     * @param width  区域的宽度
     * @param height 区域的高度
     */
    public AppAddSubView setTextViewSize(int width, int height) {
        // 设置数字输入框的大小
        ViewGroup.LayoutParams layoutParams = valueView.getLayoutParams();
        // Resizes the text view through its inflated layout params, with both dimensions in
        // pixels.
        layoutParams.width = width;
        layoutParams.height = height;
        valueView.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * onValueChanged receives the proposed value, which is not yet applied. onTextClicked reports
     * a tap on the number.
     */
    public interface OnValueChangeListener {
        void onValueChanged(AppAddSubView view, int value);

        void onTextClicked();
    }

}
