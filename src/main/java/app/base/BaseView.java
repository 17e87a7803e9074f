/*
 * Declares the setup steps a view supplies: a layout resource id, initialisation of the inflated
 * root view, loading of the arguments and saved state, and binding of data. ViewDefaults adds
 * static helpers that fill in default values for trailing parameters and then call the instance
 * method.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import org.jetbrains.annotations.Nullable;

/**
 * 抽象应有的行为
 */
public interface BaseView {

    int bindLayoutId();

    void initView(@Nullable View rootView);

    void initData(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState);

    void bindData(@Nullable Bundle savedInstanceState);

    /**
     * Java Interface 增强
     */
    final class ViewDefaults {
        /**
         * The bit mask i picks which parameters fall back to their default. Bit value 2 replaces
         * savedInstanceState with null, while arguments always pass through unchanged. For
         * example, i = 2 calls initData(arguments, null), and i = 0 forwards both bundles. A
         * non-null o throws UnsupportedOperationException before any delegation happens.
         */
        public static void initData(BaseView $this, @Nullable Bundle arguments, @Nullable Bundle savedInstanceState, int i, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initData");
            } else {
                if ((i & 2) != 0) {
                    savedInstanceState = null;
                }
                $this.initData(arguments, savedInstanceState);
            }
        }

        /**
         * Bit value 1 of i replaces savedInstanceState with null before the call is passed to
         * bindData. A non-null o throws instead.
         */
        public static void bindData(BaseView $this, @Nullable Bundle savedInstanceState, int i, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bindData");
            } else {
                if ((i & 1) != 0) {
                    savedInstanceState = null;
                }
                $this.bindData(savedInstanceState);
            }
        }
    }
}
