package com.quarinex.pos.ui.returngoods;

import androidx.fragment.app.FragmentActivity;

import com.quarinex.basic.base.mvp.ExBasePresenter;
import com.quarinex.basic.base.mvp.ExBaseView;
import com.quarinex.common.base.BSBaseFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A tab of the return screen (order return, normal return, withholding offset): it shows the
 * lines being returned ({@link #getList()}) and runs its first action only once the screen's
 * store session is ready.
 */
public abstract class PosReturnBaseFragment<V extends ExBaseView, P extends ExBasePresenter<V>> extends BSBaseFragment<V, P> {

    /** The lines this tab is returning; the screen asks before switching tabs or settling. */
    public abstract List<?> getList();

    /** Runs the task once the store setting and the member session of the return screen are loaded. */
    public void runWithCheck(Function0<Unit> task) {
        FragmentActivity activity = getActivity();
        if (activity instanceof PosProductReturnActivity) {
            ((PosProductReturnActivity) activity).loadSessionThen(task);
        } else {
            task.invoke();
        }
    }

    public void runAfterCheck(Function0<Unit> task) {
        runWithCheck(task);
    }
}
