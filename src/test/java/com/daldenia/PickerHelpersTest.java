package com.daldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.daldenia.app.pda.utils.ScanGuard;
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiDatePickerDialogViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** C4 scan debounce (ScanGuard, as the POS sale screen binds it) and C2 date-range picker rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerHelpersTest {

    @Test
    public void scanDoneTwiceWithin200msRunsTheSearchOnceAndSelectsTheText() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText("6901234567890");
        AtomicInteger runs = new AtomicInteger();
        ScanGuard.INSTANCE.setMLastScanTimestamp(0L);
        ScanGuard.INSTANCE.bindSearchAction(edit, true, true, () -> {
            runs.incrementAndGet();
            return null;
        });
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, runs.get());
        assertEquals(0, edit.getSelectionStart());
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
        ScanGuard.INSTANCE.setMLastScanTimestamp(System.currentTimeMillis() - 500);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ScanGuard.INSTANCE.setMLastScanTimestamp(System.currentTimeMillis() - 500);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, runs.get());
    }

    @Test
    public void dateRangeSpansTheGivenYearsAndSelectsBothEnds() {
        AppUiDatePickerDialogViewModel vm = new AppUiDatePickerDialogViewModel();
        vm.setStartTime("2023-03-07");
        vm.setEndTime("2024-12-31");
        vm.getRequest().initSelection();
        assertEquals(2, vm.getYearArray().getValue().size());
        assertEquals("2023 - 03 - 07", vm.getCurrentStartDate().getValue());
        assertEquals("2024 - 12 - 31", vm.getCurrentEndDate().getValue());
    }

    @Test
    public void choosingFebruaryOfALeapYearRefillsDaysAndResetsToTheFirst() {
        AppUiDatePickerDialogViewModel vm = new AppUiDatePickerDialogViewModel();
        vm.setStartTime("2024-01-31");
        vm.setEndTime("2024-12-31");
        vm.getRequest().initSelection();
        vm.getRequest().onMonthSelected(1, true);
        assertEquals(29, vm.getDayArray().getValue().size());
        assertEquals("2024 - 02 - 01", vm.getCurrentStartDate().getValue());
        assertTrue(vm.getCurrentEndDate().getValue().startsWith("2024 - 12"));
    }
}
