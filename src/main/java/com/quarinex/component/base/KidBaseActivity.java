package com.quarinex.component.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quarinex.common.dialog.BaseLoadingDialog;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.List;

import app.config4.PreferenceKeys;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The base of every page: Rx lifecycle binding, the loading dialog, the fragment on top and the
 * route command the page was opened by.
 */
public class KidBaseActivity extends AppCompatActivity {

    private static final String LOADING_TAG = "kid_loading_dialog";

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private BaseLoadingDialog loadingDialog;

    /**
     * The view with this id in the page's layout. The pages' Kotlin code reads the views of
     * their own layouts directly, so the result is declared non-null here (as the platform type
     * they were written against behaved); an id the layout lacks still gives null at run time.
     */
    @NonNull
    @Override
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public <T extends android.view.View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        hideLoadingProgress();
        super.onDestroy();
    }

    public void showLoadingProgress() {
        showLoadingProgress(null);
    }

    public void showLoadingProgress(String message) {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.updateMessage(message);
            return;
        }
        loadingDialog = BaseLoadingDialog.newInstance(message);
        loadingDialog.show(getSupportFragmentManager(), LOADING_TAG);
    }

    public void hideLoadingProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    /** The last added fragment that is shown, or null. */
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden() && !LOADING_TAG.equals(fragment.getTag())) {
                return fragment;
            }
        }
        return null;
    }

    /** The route command this page was opened by (intent extra {@link PreferenceKeys#routerCmdKey}). */
    public String getPageRouterCmd() {
        String cmd = getIntent() == null ? null : getIntent().getStringExtra(PreferenceKeys.routerCmdKey);
        return TextUtils.isEmpty(cmd) ? "" : cmd;
    }
}
