package com.daldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.room.MultiInstanceInvalidationService;

import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.model.ListNodeModel;
import com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity;
import com.daldenia.app.choice_tools.ui.fragment.FragmentModeDepartment;
import com.daldenia.app.choice_tools.mvvm.viewmodel.DepartmentListViewModel;
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorSearchViewModel;
import com.quarinex.common.h5.AppH5Activity;
import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.router.RouterParamsBuilder;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.Supplier;

import jetpack.ListData;
import server.BackendServer;

/**
 * C1: the org picker, opened from an H5 page ("velriNor") after login, shows its modes and switches
 * between them; its store list (mode 2) and search, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgPickerRequestTest {

    private TestSession session;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        // The picker's disk cache is a Room database with multi-instance invalidation: give its
        // bindService the real invalidation service's binder, as the device would.
        MultiInstanceInvalidationService service = Robolectric.setupService(MultiInstanceInvalidationService.class);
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
    public void pickerOpensFromAnH5PageAndSwitchesMode() {
        MainActivity main = session.launchAndLogin();
        Router.getInstance().build("kwh5")
                .with(new RouterParamsBuilder().setUrl("https://h5.store.example/tasks/assign").toBundle()).navigation(main);
        AppH5Activity page = session.follow(main, AppH5Activity.class);
        ((KidH5Fragment.JsBridge) shadowOf(page.getH5Fragment().getWebView()).getJavascriptInterface(KidH5Fragment.JS_OBJECT))
                .postMessage("{\"code\":\"velriNor\",\"data\":{\"types\":[2,1],\"multipleChoice\":false},\"callbackId\":\"v1\"}");
        VelriNorMainActivity picker = session.follow(page, VelriNorMainActivity.class);

        View modes = picker.findViewById(R.id.mode_select_view);
        TextView department = findText(modes, "选择部门");
        assertNotNull("the mode picker lists no department mode", department);
        assertNotNull(findText(modes, "选择门店"));
        department.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, modes.getVisibility());
        assertTrue(picker.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentModeDepartment && !f.isHidden()));
    }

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
        session.signIn();
        DepartmentListViewModel vm = new DepartmentListViewModel();
        vm.getRequest().performRequest3(2, "");
        ListData<ListNodeModel> data = waitFor(() -> vm.getListData().getValue());
        List<ListNodeModel> rows = data.getList();
        assertEquals(3, rows.size());
        assertEquals("Harbour Road Store", rows.get(0).getName());
        assertEquals("Riverside Store", rows.get(1).getName());
        assertTrue(rows.get(2).isFooter());
        assertEquals(Integer.valueOf(2), rows.get(2).getNum());
        assertNotNull(server.lastCall("bmc/v/store/queryStoreList.do"));
    }

    @Test
    public void searchInStoreModeAsksTheStoreListWithTheKeyword() throws Exception {
        session.signIn();
        VelriNorSearchViewModel vm = new VelriNorSearchViewModel();
        vm.getRequest().search(2, "river", "");
        ListData<ListNodeModel> data = waitFor(() -> vm.getListData().getValue());
        assertEquals("Riverside Store", data.getList().get(0).getName());
        assertEquals("river", server.lastCall("bmc/v/store/queryStoreList.do").param("rawInfo"));
    }
}
