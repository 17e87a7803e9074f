/*
 * Opens the picker from an H5 page four times, once for each kind of choice. Each opening uses its
 * own callbackId, so submit can pick out the matching answer among everything the WebView has
 * evaluated. setUp gives Room's bindService a binder, and each test gets a new session whose
 * server both serves the data and records calls. The helpers walk the view tree recursively to
 * find a label or a ticked box. All waiting goes through waitFor, which idles the main looper
 * between polls. The last test calls DepartmentListViewModel's request directly, with no UI.
 */
package com.daldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.room.MultiInstanceInvalidationService;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.databinding.SearchResultItemViewBinding;
import com.daldenia.app.choice_tools.databinding.VelriNorItemCheckLayoutBinding;
import com.daldenia.app.choice_tools.model.ListNodeModel;
import com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity;
import com.daldenia.app.choice_tools.ui.fragment.FragmentModeDepartment;
import com.daldenia.app.choice_tools.ui.fragment.FragmentModeOther;
import com.daldenia.app.choice_tools.mvvm.viewmodel.DepartmentListViewModel;
import com.quarinex.common.h5.AppH5Activity;
import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.router.RouterParamsBuilder;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.router.Router;
import com.google.gson.JsonObject;
import com.quarinex.testsupport.TestSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import jetpack.ListData;
import server.BackendServer;

/**
 * The org picker, opened from an H5 page ("velriNor") after login, shows its modes and switches
 * between them, and the stores, department or person chosen on it reach the page; its store list
 * (mode 2) and search, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgPickerRequestTest {

    /**
     * A new session per test, closed in tearDown.
     */
    private TestSession session;
    /**
     * The session's backend: its state is seeded here, and its lastCall records are checked by the
     * tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        // The picker's disk cache is a Room database with multi-instance invalidation: give its
        // bindService the real invalidation service's binder, as the device would.
        MultiInstanceInvalidationService service = Robolectric.setupService(MultiInstanceInvalidationService.class);
        // From here on, any bindService to this component receives the binder of the real
        // invalidation service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MultiInstanceInvalidationService.class),
                service.onBind(new Intent()));
        session = new TestSession().freshNetwork();
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Polls for up to 20 s, idling the main looper before each read and sleeping 20 ms after each
     * null. It returns the first non-null value, or throws AssertionError("timed out"). Boolean
     * conditions are fitted to it as cond ? true : null.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void choicesMadeOnThePickerReachTheH5Page() throws Exception {
        // A third store, in West Region, so that two stores picked are not "every store", which
        // the picker answers with an empty list.
        JsonObject hillside = new JsonObject();
        hillside.addProperty("deptCode", "S003");
        hillside.addProperty("deptName", "Hillside Store");
        hillside.addProperty("platformNum", "100100");
        // The third store: it is added to the stores list and mapped to department D03 in the
        // picker's storeOrg section, which makes the region and head-office counts below 2 and 3.
        server.state().list("stores").add(hillside);
        server.state().section("picker").getAsJsonObject("storeOrg").addProperty("S003", "D03");
        MainActivity main = session.launchAndLogin();
        Router.getInstance().build("kwh5")
                .with(new RouterParamsBuilder().setUrl("https://h5.store.example/tasks/assign").toBundle()).navigation(main);
        AppH5Activity page = session.follow(main, AppH5Activity.class);

        // Data without types: the page is still answered, with nothing chosen.
        ShadowWebView web = shadowOf(page.getH5Fragment().getWebView());
        ((KidH5Fragment.JsBridge) web.getJavascriptInterface(KidH5Fragment.JS_OBJECT))
                .postMessage("{\"code\":\"velriNor\",\"data\":{},\"callbackId\":\"v9\"}");
        // A single idle is enough here: the empty-data answer is checked right away, without
        // polling.
        shadowOf(Looper.getMainLooper()).idle();
        String answer = web.getLastEvaluatedJavascript();
        // A null answer fails the test with the message "null" rather than throwing.
        assertTrue(answer, answer != null && answer.contains("(\"v9\",{\"code\":\"velriNorCallback\",\"data\":[]})"));

        // Stores first: two stores ticked on the store tree, its regions opened.
        VelriNorMainActivity picker = openPicker(page, "[2,1]", "v1");
        // open waits for each row to be shown before tapping it, so the rows are opened from the
        // root of the tree down to the regions holding the stores.
        open(picker, "Head Office(3)");
        open(picker, "East Region(1)");
        open(picker, "West Region(2)");
        TestSession.tap(picker, "Harbour Road Store");
        TestSession.tap(picker, "Riverside Store");
        // The boxes are waited on before submitting, so the choice is in place when the
        // confirmation is given.
        waitTicked(picker, "Harbour Road Store");
        waitTicked(picker, "Riverside Store");
        // Names come back in the order the callback's data lists them, as name/code pairs.
        assertEquals("[Harbour Road Store/S001, Riverside Store/S002]", submit(picker, page, "v1"));

        // A store found by name: its search result ticked, shown ticked, and chosen.
        VelriNorMainActivity finder = openPicker(page, "[2,1]", "v4");
        // Waits until FragmentModeOther is attached and its binding gives the search field.
        EditText search = waitFor(() -> finder.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentModeOther).map(f -> ((FragmentModeOther) f).getBinding().searchEditText).findFirst().orElse(null));
        search.setText("Riverside");
        // The IME search action starts the query. The next check shows that the typed text is sent
        // as the rawInfo parameter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultItemViewBinding result = DataBindingUtil.findBinding(waitShown(finder, "Riverside Store"));
        assertEquals("Riverside", server.lastCall("bmc/v/store/queryStoreList.do").param("rawInfo"));
        TestSession.tap(finder, "Riverside Store");
        // The result row shows its tick through the selected state of statusView, not through a
        // CheckBox.
        waitFor(() -> result.statusView.isSelected() ? true : null);
        assertEquals("[Riverside Store/S002]", submit(finder, page, "v4"));

        // A department: the mode switched to departments, a department ticked on its tree.
        picker = openPicker(page, "[2,1]", "v2");
        View modes = picker.findViewById(R.id.mode_select_view);
        // The mode selector must show the store label before the department label is clicked.
        assertNotNull(findText(modes, "选择门店"));
        findText(modes, "选择部门").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a mode hides the selector and shows the department fragment in place of the
        // store one.
        assertEquals(View.GONE, modes.getVisibility());
        assertTrue(picker.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentModeDepartment && !f.isHidden()));
        // The department tree gives Head Office a count of 2, against 3 on the store tree; tapping
        // this row alone is the choice submitted.
        TestSession.tap(picker, "Head Office(2)");
        assertEquals("[Head Office/D01]", submit(picker, page, "v2"));

        // A person: the people tree shows its labels; a person ticked on the people list.
        picker = openPicker(page, "[3]", "v3");
        // Types [3] open the people tree. Its group label is waited on before the people list is
        // tapped.
        waitShown(picker, "Cashiers(1)");
        TestSession.tap(picker, "所有人员");
        TestSession.tap(picker, "Lin Wei");
        waitTicked(picker, "Lin Wei");
        assertEquals("[Lin Wei/E1001]", submit(picker, page, "v3"));
    }

    /** The page's bridge call "velriNor" with these types, several to choose; the picker it opens. */
    private VelriNorMainActivity openPicker(AppH5Activity page, String types, String callbackId) {
        ((KidH5Fragment.JsBridge) shadowOf(page.getH5Fragment().getWebView()).getJavascriptInterface(KidH5Fragment.JS_OBJECT))
                .postMessage("{\"code\":\"velriNor\",\"data\":{\"types\":" + types + ",\"multipleChoice\":true},\"callbackId\":\"" + callbackId + "\"}");
        // The picker activity that the bridge call starts from the page.
        return session.follow(page, VelriNorMainActivity.class);
    }

    /** The submit word tapped and confirmed; the choice the page's velriNorCallback got, as name/code. */
    private String submit(VelriNorMainActivity picker, AppH5Activity page, String callbackId) throws Exception {
        // Taps the submit word, then idles so the confirmation dialog is shown before its positive
        // button is clicked.
        TestSession.tap(picker, "确定");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker must finish before its answer is read from the page.
        session.waitFor("the picker to close", picker::isFinishing);
        // Only an evaluated script naming this callbackId is accepted, so answers left over from
        // earlier openings are skipped.
        String js = waitFor(() -> {
            String last = shadowOf(page.getH5Fragment().getWebView()).getLastEvaluatedJavascript();
            return last != null && last.contains("(\"" + callbackId + "\",") ? last : null;
        });
        // Cuts from the first "{" up to, but not including, the last ")"; for example,
        // cb("v1",{"code":"velriNorCallback","data":[...]}) becomes the JSON object.
        JSONObject answer = new JSONObject(js.substring(js.indexOf("{"), js.lastIndexOf(")")));
        assertEquals("velriNorCallback", answer.getString("code"));
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < answer.getJSONArray("data").length(); i++) {
            JSONObject node = answer.getJSONArray("data").getJSONObject(i);
            chosen.add(node.getString("name") + "/" + node.getString("code"));
        }
        // List.toString form, such as "[Riverside Store/S002]", which is compared as a single
        // string.
        return chosen.toString();
    }

    /** The tree row showing the text opened (its expand control tapped). */
    private static void open(VelriNorMainActivity picker, String row) throws InterruptedException {
        ((VelriNorItemCheckLayoutBinding) DataBindingUtil.getBinding((View) waitShown(picker, row).getParent()))
                .itemLayout.performClick();
    }

    /** The text once a screen shows it. */
    private static TextView waitShown(VelriNorMainActivity picker, String text) throws InterruptedException {
        // A label that is present but not shown does not count; the decor view is laid out on each
        // poll.
        return waitFor(() -> {
            TextView found = findText(TestSession.laidOut(picker.getWindow().getDecorView()), text);
            return found != null && found.isShown() ? found : null;
        });
    }

    /** Waits until the row showing the text shows its box ticked. */
    private static void waitTicked(VelriNorMainActivity picker, String text) throws InterruptedException {
        // Polls the laid-out window until ticked finds the label with a checked box beside it.
        waitFor(() -> ticked(TestSession.laidOut(picker.getWindow().getDecorView()), text) ? true : null);
    }

    /**
     * A shown TextView with exactly this text counts if any CheckBox among its row's children is
     * checked. Otherwise the search goes on through the children, so a matching label with no
     * ticked box does not stop it.
     */
    private static boolean ticked(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            ViewGroup row = (ViewGroup) view.getParent();
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof CheckBox && ((CheckBox) row.getChildAt(i)).isChecked()) {
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (ticked(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals this one exactly,
     * whether shown or not; it returns null if none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void storeModeListsEveryStoreSortedWithAFooterCountingThem() throws Exception {
        // Signs in without launching any screen, since only the view model is used.
        session.signIn();
        DepartmentListViewModel vm = new DepartmentListViewModel();
        // Mode 2 (stores) with an empty second argument.
        vm.getRequest().performRequest(2, "");
        // Waits until the list LiveData holds a value.
        ListData<ListNodeModel> data = waitFor(() -> vm.getListData().getValue());
        List<ListNodeModel> rows = data.getList();
        // Two stores sorted by name, then a footer row counting them.
        assertEquals(3, rows.size());
        assertEquals("Harbour Road Store", rows.get(0).getName());
        assertEquals("Riverside Store", rows.get(1).getName());
        assertTrue(rows.get(2).isFooter());
        // The footer's count is an Integer, so the expected value is boxed for assertEquals.
        assertEquals(Integer.valueOf(2), rows.get(2).getNum());
        assertNotNull(server.lastCall("bmc/v/store/queryStoreList.do"));
    }
}
