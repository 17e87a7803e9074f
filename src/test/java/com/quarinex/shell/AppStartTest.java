package com.quarinex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.effective.android.anchors.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** S1: the app starts with AppContext and its init tasks run in dependency order. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsEveryInitTaskAfterItsDependency() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);

        List<String> order = a_2.d().finishedTasks();
        assertEquals(7, order.size());
        assertTrue(order.containsAll(Arrays.asList("InitNetworkTask", "InitNecessaryTask_All_Process",
                "InitNecessaryTask_Main_Process", "InitLaunchConfigTask", "InitPushTask", "InitPrintTask",
                "InitAsyncGroupTask")));
        assertEquals("InitNetworkTask", order.get(0));
        assertBefore(order, "InitNecessaryTask_All_Process", "InitNecessaryTask_Main_Process");
        assertBefore(order, "InitNecessaryTask_Main_Process", "InitLaunchConfigTask");
        assertBefore(order, "InitNecessaryTask_Main_Process", "InitAsyncGroupTask");
    }

    private static void assertBefore(List<String> order, String first, String then) {
        assertTrue(order.toString(), order.indexOf(first) < order.indexOf(then));
    }
}
