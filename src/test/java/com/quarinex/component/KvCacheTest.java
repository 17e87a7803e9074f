package com.quarinex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarinex.component.util.cache.AppKVCache;
import com.quarinex.component.util.cache.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The key-value cache database (kv_cache.db) the org picker and the CMS registry keep their data
 * in: objects are kept as JSON per file and key, a key holds one value, removal forgets it.
 */
@RunWith(RobolectricTestRunner.class)
public class KvCacheTest {

    /** Room refuses main-thread queries, so the cache is used from a worker, as the app does. */
    private static <T> T onWorker(Callable<T> work) throws Exception {
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            return io.submit(work).get();
        } finally {
            io.shutdown();
        }
    }

    @Test
    public void objectsAreKeptPerFileAndKeyAndReplacedByKey() throws Exception {
        RuntimeEnvironment.getApplication();
        List<String> first = new ArrayList<>();
        first.add("S001");
        List<String> second = new ArrayList<>();
        second.add("S002");
        second.add("S003");

        ArrayList<?> read = onWorker(() -> {
            CacheUtils.write("choice_tools", "dept_1", first, false);
            CacheUtils.write("choice_tools", "dept_1", second, false);
            return CacheUtils.read("choice_tools", "dept_1", ArrayList.class, false);
        });
        assertEquals(second, read);

        assertNull(onWorker(() -> CacheUtils.read("other_file", "dept_1", ArrayList.class, false)));
        onWorker(() -> CacheUtils.write("other_file", "dept_1", first, false));
        assertEquals(second, onWorker(() -> CacheUtils.read("choice_tools", "dept_1", ArrayList.class, false)));
        assertTrue(onWorker(() -> AppKVCache.contains("choice_tools", "dept_1", false)));

        assertFalse(onWorker(() -> {
            AppKVCache.remove("choice_tools", "dept_1", false);
            return AppKVCache.contains("choice_tools", "dept_1", false);
        }));
    }
}
