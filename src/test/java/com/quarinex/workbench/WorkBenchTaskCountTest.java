/*
 * Drives WorkBenchPresenter against the session's BackendServer through a recording proxy view.
 * Each view call adds its method name to calls and its arguments to args at the same index, so a
 * test can find the call it waited for and read that call's arguments. waitFor keeps running the
 * Robolectric main looper until the named view call appears, which lets callbacks queued on that
 * looper run. A signed-in session yields three tab counts in a fixed order. A session signed in
 * with an unknown token yields reLogin and no counts.
 */
package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarinex.testsupport.TestSession;
import com.quarinex.workbench.model.WorkBenchTabCountModel;
import com.quarinex.workbench.mvp.WorkBenchPresenter;
import com.quarinex.workbench.mvp.WorkBenchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The workbench task tabs with counts, as WorkBenchPresenter joins the new-style tab counts
 * and the legacy counts from the backend stand-in; and login expiry sends the view to reLogin.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchTaskCountTest {

    /**
     * A new TestSession is made for each test; server keeps a handle on its backend so the test
     * can assert on the requests it received.
     */
    private TestSession session;
    private BackendServer server;
    /**
     * calls and args stay index-aligned: the i-th name goes with the i-th argument array, which a
     * dynamic proxy passes as null for methods without parameters.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        session = new TestSession().freshNetwork();
        server = session.server;
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, so what the session opened is released
        // each time.
        session.close();
    }

    private WorkBenchPresenter presenter() {
        // A dynamic proxy implements WorkBenchView with no real screen behind it: every view
        // method is recorded instead of acting.
        WorkBenchView view = (WorkBenchView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WorkBenchView.class}, (proxy, method, a) -> {
                    // Object methods are answered here and never recorded: equals compares
                    // identity, and any other Object method returns the Integer 0 (what hashCode
                    // needs), so attachView can store and compare the view without adding entries
                    // to calls.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == a[0] : 0;
                    }
                    calls.add(method.getName());
                    args.add(a);
                    return null;
                });
        // The view is attached before any request is made, so the presenter's callbacks reach the
        // recorder.
        WorkBenchPresenter presenter = new WorkBenchPresenter("retail_workbench");
        presenter.attachView(view);
        return presenter;
    }

    private void waitFor(String name) throws InterruptedException {
        BooleanSupplier done = () -> calls.contains(name);
        // Polls for at most 20 seconds of wall time; each round drains the main looper, checks,
        // then sleeps 20 ms so work on other threads can finish.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // The message lists the view calls and the server's received calls, showing where the flow
        // stopped.
        throw new AssertionError("timed out waiting for " + name + ", got " + calls + " " + server.calls());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void taskTabsListNewTabsFirstThenLegacyCountsAboveZero() throws Exception {
        session.signIn();

        // The request is made with the session signed in above.
        presenter().getTaskCount();
        waitFor("onTaskCountsLoaded");

        // The counts are the first argument of the first onTaskCountsLoaded call; indexOf gives
        // that call's position in the aligned args list.
        List<WorkBenchTabCountModel> tabs = (List<WorkBenchTabCountModel>) args.get(calls.indexOf("onTaskCountsLoaded"))[0];
        // The expected order is category 11 with count 2, then the legacy categories -1 with count
        // 1 and -4; the count of -4 is not checked.
        assertEquals(3, tabs.size());
        // store S001 has two open shelf-check tasks; its price change is done, so no tab
        assertEquals("11", tabs.get(0).getCategoryId());
        assertEquals("2", tabs.get(0).getCount());
        assertEquals("-1", tabs.get(1).getCategoryId());
        assertEquals("1", tabs.get(1).getCount());
        assertEquals("-4", tabs.get(2).getCategoryId());
        assertNotNull(server.lastCall("base-task/taskInfo/v1/queryTabCount"));
        // The tab-count request asks only for tasks in status ING.
        assertEquals("ING", server.lastCall("base-task/taskInfo/v1/queryTabCount").param("status"));
    }

    @Test
    public void expiredLoginSendsTheViewToLogin() throws Exception {
        // Signing in with an unknown session token makes the backend treat the login as expired.
        session.signIn("no-such-session");

        presenter().getTaskCount();
        waitFor("reLogin");

        assertTrue(calls.contains("reLogin"));
        // Once reLogin is called, no counts are delivered to the view.
        assertTrue(!calls.contains("onTaskCountsLoaded"));
    }
}
