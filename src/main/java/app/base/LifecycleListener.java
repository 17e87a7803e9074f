/*
 * Lifecycle callbacks for start, resume, pause and stop, added on top of the empty-data check.
 * LifecycleDefaults supplies do-nothing default implementations for each callback.
 */
package app.base;

import org.jetbrains.annotations.NotNull;

public interface LifecycleListener extends DataEmptyAware {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    /**
     * Java Interface 增强
     */
    final class LifecycleDefaults {
        public static void onStart(@NotNull LifecycleListener $this) {
        }

        public static void onResume(@NotNull LifecycleListener $this) {
        }

        public static void onPause(@NotNull LifecycleListener $this) {
        }

        public static void onStop(@NotNull LifecycleListener $this) {
        }

        /**
         * The default defers to DataEmptyAware's default, so it also returns true.
         */
        public static boolean isDataEmpty(@NotNull LifecycleListener $this) {
            return DataEmptyAware.DataEmptyDefaults.isDataEmpty($this);
        }
    }
}
