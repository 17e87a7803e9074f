package com.daldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.room.MultiInstanceInvalidationService;

import com.daldenia.app.choice_tools.model.ListNodeModel;
import com.daldenia.app.choice_tools.mvvm.viewmodel.DepartmentListViewModel;
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorSearchViewModel;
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

/** C1: the org picker's store list (mode 2) and its search, against the backend stand-in. */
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
        session.signIn();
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
    public void storeModeListsEveryStoreSortedWithAFooterCountingThem() throws Exception {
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
        VelriNorSearchViewModel vm = new VelriNorSearchViewModel();
        vm.getRequest().search(2, "river", "");
        ListData<ListNodeModel> data = waitFor(() -> vm.getListData().getValue());
        assertEquals("Riverside Store", data.getList().get(0).getName());
        assertEquals("river", server.lastCall("bmc/v/store/queryStoreList.do").param("rawInfo"));
    }
}
