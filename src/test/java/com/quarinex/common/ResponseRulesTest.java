package com.quarinex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.quarinex.basic.network.bean.ExBaseEntity;
import com.quarinex.basic.network.exception.AppNetError;
import com.quarinex.basic.network.exception.KLoginExpiresException;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseAppEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * What a presenter's request makes of the server's answer: code "1024" sends the user to log in
 * again, another failure code becomes KResultException with the server's code and message, a
 * timeout the app's timeout code; the loading dialog is shown and hidden around the call.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    /** The page side, recording what the presenter asked of it. */
    static class RecordingView implements BSBaseView {
        final List<String> calls = new ArrayList<>();

        @Override public void showLoadingProgress() { calls.add("showLoading"); }
        @Override public void showLoadingProgress(String message) { calls.add("showLoading"); }
        @Override public void hideLoadingProgress() { calls.add("hideLoading"); }
        @Override public void showToast(String message) { calls.add("toast:" + message); }
        @Override public void reLogin() { calls.add("reLogin"); }
        @Override public void finishActivity() { calls.add("finish"); }
        @Override public Context provideContext() { return RuntimeEnvironment.getApplication(); }
        @Override public int provideId() { return 1; }
        @Override public void showErrorDialog(String message) { calls.add("error:" + message); }
        @Override public void showErrorDialog(BaseConfirmDialog dialog) { calls.add("errorDialog"); }
        @Override public void showErrorDialog(BaseConfirmDialog.Builder builder) { calls.add("errorDialog"); }
        @Override public void finishActivityForResult(int resultCode, Intent data) { calls.add("finishForResult"); }
    }

    private RecordingView view;
    private BSBasePresenterImpl<BSBaseView> presenter;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        view = new RecordingView();
        presenter = new BSBasePresenterImpl<>();
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static BaseAppEntity<String> answer(String code, String message) {
        BaseAppEntity<String> entity = new BaseAppEntity<>();
        entity.setCode(code);
        entity.setMessage(message);
        entity.setContent("payload");
        return entity;
    }

    @Test
    public void expiredLoginAsksForReLoginAndFails() {
        Throwable error = Observable.just(answer(ExBaseEntity.CODE_LOGIN_EXPIRED, "登录已失效"))
                .compose(presenter.<BaseAppEntity<String>>handleEverythingResult(true))
                .test().assertNoValues().errors().get(0);

        assertTrue(error instanceof KLoginExpiresException);
        assertEquals("[showLoading, reLogin, hideLoading]", view.calls.toString());
    }

    @Test
    public void failedAnswerBecomesKResultExceptionWithTheServersCodeAndMessage() {
        BApiDataEntity4<String> cart = new BApiDataEntity4<>();
        cart.setErrno("8");
        cart.setErrmsg("商品不存在");
        Throwable error = Observable.just(cart)
                .compose(presenter.<BApiDataEntity4<String>>handleEverythingResult())
                .test().errors().get(0);

        assertTrue(error instanceof KResultException);
        assertEquals("8", ((KResultException) error).getCode());
        assertEquals("商品不存在", error.getMessage());
        assertTrue(view.calls.isEmpty());
    }

    @Test
    public void successfulAnswerPassesAndTimeoutGetsTheAppsCode() {
        Observable.just(answer("0", "ok"))
                .compose(presenter.<BaseAppEntity<String>>handleEverythingResult(false))
                .test().assertValueCount(1).assertNoErrors();

        Throwable error = Observable.<BaseAppEntity<String>>error(new SocketTimeoutException("timeout"))
                .compose(presenter.<BaseAppEntity<String>>handleEverythingResult(false))
                .test().errors().get(0);
        assertEquals(AppNetError.ERROR_CONNECT_TIMEOUT.code, ((KResultException) error).getCode());
    }
}
