package databind;

import android.util.SparseArray;

/**
 * The layout of a data-binding page and the variables (BR id -> value) set on its binding.
 */
public class DataBindConfig {

    private final int layout;
    private final SparseArray<Object> bindingParams = new SparseArray<>();

    public DataBindConfig(int layout) {
        this.layout = layout;
    }

    public int getLayout() {
        return layout;
    }

    public SparseArray<Object> getBindingParams() {
        return bindingParams;
    }

    public DataBindConfig addBindingParam(int variableId, Object object) {
        if (bindingParams.get(variableId) == null) {
            bindingParams.put(variableId, object);
        }
        return this;
    }
}
