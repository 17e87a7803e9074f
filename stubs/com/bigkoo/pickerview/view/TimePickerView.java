// Stand-in for PickerView (com.bigkoo.pickerview), not served. A date/time picker: one WheelView per field the
// type array turns on (year, month, day, hour, minute, second) inside the builder's custom layout (or a bar with
// cancel/confirm), shown in a dialog or over the decor view. Confirming hands the chosen date, kept inside the
// range, to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder options;
    private final Context context;
    private final ViewGroup contentContainer;
    private final ViewGroup rootView;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;
    private Dialog dialog;
    private ViewGroup decorView;
    private boolean showing;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        this.context = options.context;
        start = options.startDate != null ? options.startDate : year(1900);
        end = options.endDate != null ? options.endDate : year(2100);
        contentContainer = new LinearLayout(context);
        ((LinearLayout) contentContainer).setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        LinearLayout wheelRow = null;
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View holder = id != 0 ? custom.findViewById(id) : null;
            if (holder instanceof LinearLayout) wheelRow = (LinearLayout) holder;
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            contentContainer.addView(titleBar());
        }
        if (wheelRow == null) {
            wheelRow = new LinearLayout(context);
            contentContainer.addView(wheelRow, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        Calendar initial = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        clamp(initial);
        for (int i = 0; i < 6; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(options.cyclic);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setDividerColor(options.dividerColor);
            // With centerLabel off, these wheels get no label at all, whereas the library's wheels
            // then put the label after every item.
            if (options.centerLabel) wheel.setLabel(LABELS[i]);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> onWheelSelected(field));
            wheels[i] = wheel;
            if (i < options.type.length && options.type[i]) {
                wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        setWheels(initial);

        if (options.dialog) {
            rootView = null;
            dialog = new Dialog(context);
            dialog.setContentView(contentContainer);
            dialog.setOnDismissListener(d -> showing = false);
        } else {
            FrameLayout overlay = new FrameLayout(context);
            overlay.setBackgroundColor(0x60000000);
            overlay.setOnClickListener(v -> dismiss());
            contentContainer.setClickable(true);
            overlay.addView(contentContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            rootView = overlay;
        }
    }

    private static Calendar year(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(40, 30, 40, 30);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(40, 30, 40, 30);
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        return bar;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
    }

    /** Fills each wheel with its field's range for date c and selects c's value. */
    private void setWheels(Calendar c) {
        // Months always run from 1 to 12 and days always run to the month's end, even in the first
        // or last year of the range. The library's picker narrows those wheels at the range ends,
        // but here a choice outside the range is only pulled back by clamp when the date is read.
        for (int i = 0; i < 6; i++) {
            int min;
            int max;
            switch (i) {
                case 0:
                    min = start.get(Calendar.YEAR);
                    max = end.get(Calendar.YEAR);
                    break;
                case 1:
                    min = 1;
                    max = 12;
                    break;
                case 2:
                    min = 1;
                    max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 3:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            int value = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i].setAdapter(new Numbers(min, max));
            wheels[i].setCurrentItem(Math.max(0, Math.min(value, max) - min));
        }
    }

    /** The date the wheels show now, kept inside the range. */
    private Date selectedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        int year = (Integer) wheels[0].getAdapter().getItem(wheels[0].getCurrentItem());
        int month = (Integer) wheels[1].getAdapter().getItem(wheels[1].getCurrentItem()) - 1;
        c.set(year, month, 1);
        int day = Math.min((Integer) wheels[2].getAdapter().getItem(wheels[2].getCurrentItem()),
                c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, day);
        for (int i = 3; i < 6; i++) {
            c.set(FIELDS[i], (Integer) wheels[i].getAdapter().getItem(wheels[i].getCurrentItem()));
        }
        clamp(c);
        return c.getTime();
    }

    private void onWheelSelected(int field) {
        Date date = selectedDate();
        if (field <= 1) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            setWheels(c);
        }
        if (options.timeSelectChangeListener != null) options.timeSelectChangeListener.onTimeSelectChanged(date);
    }

    /** Hands the chosen date to the builder's listener. */
    public void returnData() {
        returnData(contentContainer);
    }

    private void returnData(View clickView) {
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(selectedDate(), clickView);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            showing = true;
            return;
        }
        if (showing) return;
        decorView = options.decorView;
        if (decorView == null && context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (decorView != null) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showing = true;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (decorView != null && rootView.getParent() == decorView) {
            decorView.removeView(rootView);
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public Dialog getDialog() {
        return dialog;
    }

    private static final class Numbers implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        Numbers(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int indexOf(Integer o) {
            return o - min;
        }
    }
}
