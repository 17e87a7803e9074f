package track;

import androidx.lifecycle.MutableLiveData;

import com.quarinex.component.function.behaviortrack.BehaviorTrackModel;
import com.quarinex.component.function.behaviortrack.model.MenuData;

import io.reactivex.Observable;

/**
 * Badge counts, the user's tool menu by tab and behaviour tracking, as BehaviorTrackManager
 * provides them.
 */
public interface BehaviorTrackProvider {

    void refreshCount();

    int getCount(String key);

    MutableLiveData<Boolean> getMarkCountLiveData();

    Observable<MenuData> getUserMenuByTab(String tabCode, String appCode);

    void trackBehavior(BehaviorTrackModel model);
}
