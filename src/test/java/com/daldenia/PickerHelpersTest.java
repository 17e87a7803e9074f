/*
 * Two groups of checks. The ScanGuard tests drive a plain EditText's editor action and count how
 * often the bound callback runs. Because ScanGuard is a single shared INSTANCE, each test sets its
 * last-scan timestamp before the actions it counts. The date picker is checked both through the
 * full app, by launching the UI panel, and through AppUiDatePickerDialogViewModel alone, by
 * feeding start and end dates and reading its LiveData. find collects views of a type, optionally
 * matched by text, for the UI test.
 */
package com.daldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.app.pda.utils.ScanGuard;
import com.daldenia.component.lkui.R;
import com.daldenia.component.lkui.activity.AppUiDemoActivity;
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiDatePickerDialogViewModel;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.router.Router;
import com.quarinex.shell.AppContext;
import com.quarinex.testsupport.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The date-range picker, opened from the UI panel (route "lkui_demo") after login, and its rules;
 * the scan debounce (ScanGuard, as the POS sale screen binds it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerHelpersTest {

    @Test
    public void scanDoneTwiceWithin200msRunsTheSearchOnceAndSelectsTheText() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText("6901234567890");
        AtomicInteger runs = new AtomicInteger();
        // Zero puts the first action outside the debounce window, whatever the clock reads.
        ScanGuard.INSTANCE.setMLastScanTimestamp(0L);
        ScanGuard.INSTANCE.bindSearchAction(edit, true, true, () -> {
            runs.incrementAndGet();
            return null;
        });
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The second DONE arrives within 200 ms of the first, so it is ignored.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, runs.get());
        assertEquals(0, edit.getSelectionStart());
        // The whole 13-character text is selected: from 0 to 13.
        assertEquals(13, edit.getSelectionEnd());
    }

    @Test
    public void scanAfterTheDebounceWindowRunsAgain() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        AtomicInteger runs = new AtomicInteger();
        ScanGuard.INSTANCE.bindSearchAction(edit, false, false, () -> {
            runs.incrementAndGet();
            return null;
        });
        // The timestamp is set 500 ms back before each action, so both fall outside the 200 ms
        // window and both run.
        ScanGuard.INSTANCE.setMLastScanTimestamp(System.currentTimeMillis() - 500);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ScanGuard.INSTANCE.setMLastScanTimestamp(System.currentTimeMillis() - 500);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, runs.get());
    }

    /**
     * Only this test runs under AppContext, because it launches the full app; the other tests use
     * a plain Application.
     */
    @Test
    @Config(application = AppContext.class)
    public void dateRangePickerOfTheUiPanelSwitchesToTheEndDate() throws Exception {
        TestSession session = new TestSession();
        try {
            MainActivity main = session.launchAndLogin();
            Router.getInstance().build("lkui_demo").navigation(main);
            AppUiDemoActivity demo = session.follow(main, AppUiDemoActivity.class);
            RecyclerView list = demo.findViewById(R.id.rv_demo);
            // The list is laid out so that its rows exist before find searches them.
            TestSession.laidOut(list);
            ((View) find(list, TextView.class, "日期选择组件").get(0).getParent()).performClick();
            // Idling lets the dialog fragment be added before it is looked up by tag.
            shadowOf(Looper.getMainLooper()).idle();

            DialogFragment picker = (DialogFragment) demo.getSupportFragmentManager().findFragmentByTag("DatePickerDialogDialog");
            View dialog = picker.getDialog().getWindow().getDecorView();
            // The second card is the end date: tapping it marks the end date as the one the wheels set.
            find(dialog, CardView.class, null).get(1).performClick();
            TextView end = dialog.findViewById(R.id.tv_date_end);
            // Being the current date shows as the theme primary color on the end-date text.
            assertEquals(ContextCompat.getColor(demo, R.color.theme_primary_color), end.getCurrentTextColor());
        } finally {
            session.close();
        }
    }

    /**
     * Collects every view of the type in pre-order, parents before children. A null text matches
     * any view. A non-null text casts the view to TextView, so text can only be given for TextView
     * types.
     */
    private static <V extends View> List<V> find(View view, Class<V> type, String text) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type, text));
        }
        return found;
    }

    @Test
    public void dateRangeSpansTheGivenYearsAndSelectsBothEnds() {
        AppUiDatePickerDialogViewModel vm = new AppUiDatePickerDialogViewModel();
        vm.setStartTime("2023-03-07");
        vm.setEndTime("2024-12-31");
        vm.getRequest().initSelection();
        // 2023 through 2024 gives two years.
        assertEquals(2, vm.getYearArray().getValue().size());
        // Dates are shown with " - " between year, month and day.
        assertEquals("2023 - 03 - 07", vm.getCurrentStartDate().getValue());
        assertEquals("2024 - 12 - 31", vm.getCurrentEndDate().getValue());
    }

    @Test
    public void choosingFebruaryOfALeapYearRefillsDaysAndResetsToTheFirst() {
        AppUiDatePickerDialogViewModel vm = new AppUiDatePickerDialogViewModel();
        vm.setStartTime("2024-01-31");
        vm.setEndTime("2024-12-31");
        vm.getRequest().initSelection();
        // Month index 1, February, is chosen on the start date; the start day falls back to the
        // 1st.
        vm.getRequest().onMonthSelected(1, true);
        // 2024 is a leap year, so February has 29 days.
        assertEquals(29, vm.getDayArray().getValue().size());
        assertEquals("2024 - 02 - 01", vm.getCurrentStartDate().getValue());
        // The end date stays in December of 2024.
        assertTrue(vm.getCurrentEndDate().getValue().startsWith("2024 - 12"));
    }
}
