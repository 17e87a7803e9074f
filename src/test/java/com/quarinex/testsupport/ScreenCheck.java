package com.quarinex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen as a phone of 360 by 740 dp shows it (the test runs with those qualifiers and native
 * graphics): {@link #look} prints each shown view's size and place, keeps a picture of the window
 * in target/screens and names the controls and texts a user can't use there; {@link #touch} taps a
 * view by a touch at its centre, as a finger does.
 */
public final class ScreenCheck {

    private ScreenCheck() {
    }

    /**
     * The window holding {@code view}, as laid out: its views printed, its picture written to
     * target/screens/{@code name}.png; returns the faults, one line each: a control or text that
     * is 0 px, lies off the window (outside any list or scrolling view) or is covered by another
     * control at its centre.
     */
    public static List<String> look(String name, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        List<String> faults = new ArrayList<>();
        System.out.println("[screen] " + name + " " + root.getWidth() + "x" + root.getHeight());
        walk(root, root, 1, faults);
        picture(name, root);
        for (String fault : faults) {
            System.out.println("[screen]   FAULT " + fault);
        }
        return faults;
    }

    private static void walk(View root, View view, int depth, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String line = "  ".repeat(depth) + view.getClass().getSimpleName() + " " + id(view) + " "
                + view.getWidth() + "x" + view.getHeight() + " @" + at[0] + "," + at[1] + words(view);
        System.out.println("[screen] " + line);
        if (used(view)) {
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add("0 px: " + line.trim());
            } else if (!scrolls(view) && (!view.getGlobalVisibleRect(shown) || shown.isEmpty()
                    || at[0] >= root.getWidth() || at[1] >= root.getHeight() || at[0] + view.getWidth() <= 0)) {
                faults.add("off the window: " + line.trim());
            } else if (view.hasOnClickListeners() && !scrolls(view)) {
                View taker = taker(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
                if (taker != null && !within(taker, view) && !within(view, taker)) {
                    faults.add("covered by " + taker.getClass().getSimpleName() + " " + id(taker) + ": " + line.trim());
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(root, group.getChildAt(i), depth + 1, faults);
            }
        }
    }

    /** A control or text the user needs: it takes clicks, takes input, or shows a word or picture. */
    private static boolean used(View view) {
        if (view.hasOnClickListeners() || view instanceof EditText) {
            return true;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        }
        return view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getId() != View.NO_ID;
    }

    /**
     * Whether the view lies in a list or scrolling view, which brings it on screen as the user scrolls
     * (a pull-to-refresh header waits above the top).
     */
    private static boolean scrolls(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof RecyclerView || p instanceof AbsListView || p instanceof ViewPager
                    || p instanceof SmartRefreshLayout) {
                return true;
            }
        }
        return false;
    }

    /** The view a touch at (x, y) of the window goes to: the topmost one that takes clicks or scrolls. */
    private static View taker(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View inner = taker(group.getChildAt(i), x, y);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof RecyclerView ? view : null;
    }

    private static boolean within(View inner, View outer) {
        for (Object v = inner; v instanceof View; v = ((View) v).getParent()) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    private static String id(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }

    private static String words(View view) {
        if (!(view instanceof TextView)) {
            return "";
        }
        TextView text = (TextView) view;
        CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
        return shown == null || shown.length() == 0 ? "" : " \"" + shown + "\" #" + Integer.toHexString(text.getCurrentTextColor());
    }

    private static void picture(String name, View root) {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps {@code view} as a finger does: a press and a release at its centre, sent to its window;
     * fails unless the tap reaches the view's click (it is 0 px, off the window or covered).
     */
    public static void touch(View view) {
        // a finger taps a still screen: scrolls and flings under way come to rest first
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        boolean[] clicked = new boolean[1];
        View.AccessibilityDelegate before = view.getAccessibilityDelegate();
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                clicked[0] |= eventType == AccessibilityEvent.TYPE_VIEW_CLICKED;
                super.sendAccessibilityEvent(host, eventType);
            }
        });
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        root.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
        down.recycle();
        up.recycle();
        view.setAccessibilityDelegate(before);
        if (!clicked[0]) {
            throw new AssertionError("a touch at the centre of " + view.getClass().getSimpleName() + " " + id(view)
                    + " (" + view.getWidth() + "x" + view.getHeight() + " @" + at[0] + "," + at[1] + ") did not reach it"
                    + (view.isAttachedToWindow() ? "" : ": it is off its window") + "; it went to " + taker(root, (int) x, (int) y));
        }
    }
}
