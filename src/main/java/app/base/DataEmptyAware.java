/*
 * Lets a component report whether it has any data to show.
 */
package app.base;

import org.jetbrains.annotations.NotNull;

public interface DataEmptyAware {

    boolean isDataEmpty();

    /**
     * Java Interface 增强
     */
    final class DataEmptyDefaults {
        /**
         * The default implementation ignores the instance and always reports the data as empty.
         */
        public static boolean isDataEmpty(@NotNull DataEmptyAware $this) {
            return true;
        }
    }
}
