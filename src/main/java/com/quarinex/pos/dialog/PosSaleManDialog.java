/*
 * Shows a framed-less input dialog where a cashier types a salesman's employee code, then checks
 * that code over the network and reports the outcome to a SalesmanCallback. Builder options that
 * fit in a Bundle travel as fragment arguments and are read back in onActivityCreated. The view,
 * session callback, result callback and input filter are assigned straight onto the instance.
 * Confirming runs requestSalesman, which rejects missing, departed or deactivated salesmen. When
 * the "possalemanstorecontrol" preference is "1", it chains into checkStoreStaff to require
 * membership of the configured store. Both requests go through withLoading, which switches
 * threads, drives the loading indicator, triggers re-login and turns unsuccessful responses into
 * errors.
 */
package com.quarinex.pos.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quarinex.basic.base.mvp.ExBaseView;
import com.quarinex.basic.network.bean.ExBaseEntity;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.basic.network.transformer.ErrorTransformer;
import com.quarinex.common.dialog.DialogEventListener;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.pos.R;
import com.quarinex.pos.model.EmployeeResponse;
import com.quarinex.pos.model.SalesInfo;
import com.quarinex.pos.model.SalesResponse;
import com.quarinex.pos.util.PosPrintHelper;

import pos.sale.api.PosApiService;
import input.InputCallback;
import lifecycle.AutoDisposeHelper;
import login.LoginAwareView;
import net.ServiceFactory;
import pos.PosUrls;
import toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import prefs.SpUtil;

/**
 * The three DialogInterface listener roles are attached to the Dialog instance in onCreateDialog,
 * so they apply to the dialog window rather than to the fragment.
 */
public class PosSaleManDialog extends PosInputDialog implements DialogInterface.OnKeyListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    /**
     * Set through setListener2 and notified in onDismiss after the superclass has handled the
     * dismissal.
     */
    private DialogEventListener dismissListener;
    private InputCallback listener;
    /**
     * Overwritten from the "isVisibleCancel" argument in onActivityCreated, so the argument, not
     * this field, decides what is shown.
     */
    private boolean visibleCancel;
    private boolean cancelable;
    /**
     * Created in onCreateView, so requestSalesman and checkStoreStaff can only run once the view
     * exists.
     */
    private PosApiService apiService;
    /**
     * Host that shows and hides the loading progress around each request in withLoading.
     */
    private ExBaseView view;
    /**
     * Asked to log in again whenever a response reports an expired login.
     */
    private LoginAwareView sessionCallback;
    /**
     * Receives every outcome of the confirm and cancel buttons; the dialog never dismisses itself,
     * so the callback decides whether to close it.
     */
    private SalesmanCallback callback;
    /**
     * Replaced by a fresh instance on each subscription in withLoading and disposed in
     * onDestroyView.
     */
    private CompositeDisposable disposables;
    /**
     * When true and the "lastsaleman" preference is non-empty, the input is prefilled with that
     * value.
     */
    private boolean inputLastSalesman;
    /**
     * Installed as the only filter on the input, replacing whatever filters the layout set.
     */
    private InputFilter inputFilter;

    /**
     * Derives cancelability from the "mustInput" preference: "1" makes the dialog non-cancelable,
     * while an empty value or any other value such as "0" leaves it cancelable.
     */
    public static PosSaleManDialog create(String title,
                                          String message,
                                          String type,
                                          ExBaseView view, LoginAwareView sessionCallback, SalesmanCallback callback) {

        // the dialog may only be cancelled when salesman input is not mandatory
        boolean cancelable = TextUtils.isEmpty(SpUtil.getString("mustInput"))
                || !TextUtils.equals("1", SpUtil.getString("mustInput"));

        // visibleCancel keeps the Builder default of true here, so the cancel button stays visible
        // even when cancelable is false; onCancelClicked enforces the mandatory rule separately.
        return new PosSaleManDialog.Builder()
                .withDefaults()
                .setTitle(title)
                .setMessage(message)
                .setType(type)
                .setCancelable3(cancelable)
                .setView(view)
                .setSessionCallback(sessionCallback)
                .setCallback(callback)
                .build();
    }

    /**
     * onResult either carries a non-null SalesInfo with an empty errorMsg on success, or a null
     * info with a message describing why the code was rejected.
     */
    public interface SalesmanCallback {
        void onCancel(DialogFragment dialog);

        void onResult(DialogFragment dialog, SalesInfo info, String errorMsg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before onCreateDialog builds the window, for the
        // no-frame theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogNoFrame);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new service is built each time the view is created, replacing any earlier one.
        apiService = ServiceFactory.createService(PosApiService.class);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Writes the flag into the arguments as well, because onActivityCreated reloads visibleCancel
     * from "isVisibleCancel" and would otherwise overwrite a value set only on the field.
     */
    @Override
    public PosSaleManDialog setVisibleCancel(boolean visibleCancel) {
        this.visibleCancel = visibleCancel;
        if (getArguments() != null) {
            getArguments().putBoolean("isVisibleCancel", visibleCancel);
        }

        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle args = getArguments();
        // Without arguments nothing is configured: the title, hint and buttons keep their layout
        // defaults, and the buttons get no click listeners.
        if (args == null) {
            return;
        }
        final String title = args.getString("title");
        final String message = args.getString("message");
        final String type = args.getString("type");
        final String cancel = args.getString("cancelText");
        final String confirm = args.getString("confirmText");
        // Both flags default to true when the key is absent, unlike the Builder, whose build
        // always writes explicit values.
        cancelable = args.getBoolean("cancelable", true);
        visibleCancel = args.getBoolean("isVisibleCancel", true);
        inputLastSalesman = args.getBoolean("inputLastSalesman", false);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            inputView.setHint(message);
        }
        if (inputFilter != null) {
            inputView.setFilters(new InputFilter[]{inputFilter});
        }
        // Only "number" and "text" change the keyboard; any other type string leaves the layout's
        // input type in place.
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals("number", type)) {
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (TextUtils.equals("text", type)) {
                inputView.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
        }
        if (!TextUtils.isEmpty(confirm)) {
            confirmButton.setText(confirm);
        }
        if (!visibleCancel) {
            cancelButton.setVisibility(View.GONE);
            cancelLine.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelLine.setVisibility(View.VISIBLE);
        }
        // Applies the cancelable argument to back-press and outside-touch cancellation; the cancel
        // button is handled separately in onCancelClicked.
        setCancelable(cancelable);

        // Focus and the soft keyboard are requested 100 ms later instead of immediately. The
        // runnable re-checks inputView and the context because the fragment may have been detached
        // by then.
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputView != null) {
                    inputView.requestFocus();
                }
                if (getContext() != null) {
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.showSoftInput(inputView, 0);
                    }
                }
            }
        }, 100);

        cancelButton.setOnClickListener(this::onCancelClicked);
        confirmButton.setOnClickListener(this::onConfirmClicked);
        // Prefill runs last, after listeners are attached, and only when inputLastSalesman was set
        // in the arguments.
        String lastsaleman = SpUtil.getString("lastsaleman");
        if (inputLastSalesman && !TextUtils.isEmpty(lastsaleman)) {
            inputView.setText(lastsaleman);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    /**
     * Refuses to cancel only when "mustInput" is "1" and no salesman is stored under "sale_man_1".
     * For example, with mustInput "1" and sale_man_1 "E01", the cancel goes through to
     * callback.onCancel.
     */
    private void onCancelClicked(View view) {
        if (!TextUtils.isEmpty(SpUtil.getString("mustInput")) && TextUtils.equals("1", SpUtil.getString("mustInput")) && TextUtils.isEmpty(SpUtil.getString("sale_man_1", ""))) {
            ToastUtil.showToast(getContext(), "必须录入营业员，不可取消。");
            return;
        }
        if (PosSaleManDialog.this.callback != null) {
            PosSaleManDialog.this.callback.onCancel(this);
        }
    }

    private void onConfirmClicked(View view) {

        // Only an empty string is rejected; whitespace-only input is sent to the server as typed.
        if (TextUtils.isEmpty(inputView.getText().toString())) {
            ToastUtil.showToast(getContext(), "请输入营业员工号");
            return;
        }
        requestSalesman(this, inputView.getText().toString());
    }

    /**
     * Looks up the code and turns the response into exactly one callback.onResult call. The
     * subscription is bound to getViewLifecycleOwner, which throws IllegalStateException if called
     * while the fragment has no view.
     */
    @SuppressLint({"CheckResult", "AutoDispose"})
    public void requestSalesman(DialogFragment dialog, String code) {
        Map<String, String> body = new HashMap<>();
        body.put("code", code);
        apiService.querySales(PosUrls.employeeInfoUrl, body)
                .compose(loadingTransformer(true, ""))
                .map(new Function<BaseAppEntity<SalesResponse>, SalesResponse>() {
                    @Override
                    public SalesResponse apply(BaseAppEntity<SalesResponse> salesResponse) throws Exception {
                        // In RxJava 2 a null returned from map is signalled as a
                        // NullPointerException, so a missing content field reaches the error
                        // consumer below.
                        return salesResponse.getContent();
                    }
                })
                .as(AutoDisposeHelper.bind(getViewLifecycleOwner()))
                .subscribe(new Consumer<SalesResponse>() {
                    @Override
                    public void accept(SalesResponse salesResponse) throws Exception {
                        if (callback != null) {
                            // The checks run in a fixed order: no result, then status "2" reported
                            // as departed, then status "3" reported as deactivated, then the
                            // optional store check. Any other status counts as active.
                            if (salesResponse.getResult() == null) {
                                callback.onResult(dialog, null, "未获取到营业员信息");
                            } else {
                                if (TextUtils.equals(salesResponse.getResult().getStatus(), "2")) {
                                    callback.onResult(dialog, null, "营业员已离职，不能使用");
                                } else if (TextUtils.equals(salesResponse.getResult().getStatus(), "3")) {
                                    callback.onResult(dialog, null, "营业员已停用，不能使用");
                                } else {
                                    // With store control on, the success callback is deferred to
                                    // checkStoreStaff, which makes a second request.
                                    if (!TextUtils.isEmpty(SpUtil.getString("possalemanstorecontrol")) && TextUtils.equals("1", SpUtil.getString("possalemanstorecontrol"))) {
                                        checkStoreStaff(dialog, salesResponse);
                                    } else {
                                        callback.onResult(dialog, salesResponse.getResult(), "");
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // The message is whatever the Throwable carries, for example the text
                            // given to KResultException in withLoading when the server reports
                            // failure.
                            callback.onResult(dialog, null, throwable.getMessage());
                        }
                    }
                });

    }

    /**
     * Sends the salesman's platform number and mobile to the store lookup. Each key is added only
     * when its guarding field is non-empty, so the request body may be empty.
     */
    @SuppressLint({"CheckResult", "AutoDispose"})
    public void checkStoreStaff(DialogFragment dialog, SalesResponse salesResponse) {
        Map<String, String> body = new HashMap<>();
        SalesInfo salesInfo = salesResponse.getResult();
        // Returns without any callback in this case, so the dialog stays waiting for input;
        // requestSalesman only calls this after checking that the result is non-null.
        if (salesInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(salesInfo.getPlatformNo())) {
            body.put("_platform_num", salesInfo.getPlatformNo());
        }
        if (!TextUtils.isEmpty(salesInfo.getCode())) {
            body.put("mobile", salesInfo.getMobile());
        }
        apiService.queryEmployee(PosUrls.myStoresUrl, body)
                .compose(loadingTransformer(true, ""))
                .map(new Function<BaseAppEntity<EmployeeResponse>, EmployeeResponse>() {
                    @Override
                    public EmployeeResponse apply(BaseAppEntity<EmployeeResponse> employeeResponseBaseAppEntity) throws Exception {
                        return employeeResponseBaseAppEntity.getContent();
                    }
                })
                .as(AutoDisposeHelper.bind(getViewLifecycleOwner()))
                .subscribe(new Consumer<EmployeeResponse>() {
                    @Override
                    public void accept(EmployeeResponse employeeResponse) throws Exception {
                        if (callback != null) {
                            // A null result, a null department list or an empty list all count as
                            // not belonging to this store.
                            if (employeeResponse.getResult() == null || employeeResponse.getResult().getDeptList() == null || employeeResponse.getResult().getDeptList().size() == 0) {
                                callback.onResult(dialog, null, "该营业员非本门店员工,重新录入");
                                return;
                            } else {
                                // Succeeds on the first department whose type flag is the store
                                // flag and whose dept code equals the one from PosPrintHelper's
                                // setting model. Failure is reported only at the last index, so
                                // exactly one callback fires. With three departments matching at
                                // index 1, success is sent at i=1 and the loop returns; with no
                                // match, failure is sent at i=2.
                                for (int i = 0; i < employeeResponse.getResult().getDeptList().size(); i++) {
                                    if ("门店".equals(employeeResponse.getResult().getDeptList().get(i).getTypeFlag()) && PosPrintHelper.getPosSettingModel().getDeptCode().equals(employeeResponse.getResult().getDeptList().get(i).getDeptCode())) {
                                        callback.onResult(dialog, salesResponse.getResult(), "");
                                        return;
                                    } else if (i == employeeResponse.getResult().getDeptList().size() - 1) {
                                        callback.onResult(dialog, null, "该营业员非本门店员工,重新录入");
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onResult(dialog, null, throwable.getMessage());
                        }
                    }
                });

    }

    /**
     * Always passes hideError as false, so every unsuccessful response becomes an error for the
     * subscriber.
     */
    private <T extends ExBaseEntity> ObservableTransformer<T, T> loadingTransformer(boolean showLoading, String message) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return withLoading(upstream, showLoading, message, false);
            }
        };
    }

    /**
     * Operator order matters. onErrorResumeNext sits before the doOnNext steps, so the
     * KResultException thrown below bypasses ErrorTransformer.Fallback and reaches the
     * subscriber's error consumer. Everything from observeOn on, including the callbacks, runs on
     * the Android main thread.
     */
    private <T extends ExBaseEntity> Observable<T> withLoading(Observable<T> observable,
                                                               final boolean showLoading,
                                                               final String message,
                                                               final boolean hideError) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorTransformer.Fallback<T>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Progress is shown only while the dialog is actually showing; the same
                        // guard on hiding keeps show and hide paired as long as visibility doesn't
                        // change mid-request.
                        if (PosSaleManDialog.this.getDialog().isShowing() && showLoading) {
                            view.showLoadingProgress(message);
                        }
                        // Each subscription discards the previous CompositeDisposable reference
                        // without disposing it.
                        disposables = new CompositeDisposable();
                    }
                })
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        // Hidden before the success check below, so the indicator is already gone
                        // when an unsuccessful response is turned into an error.
                        if (PosSaleManDialog.this.getDialog().isShowing() && showLoading) {
                            view.hideLoadingProgress();
                        }
                        // Re-login is triggered but the item still continues downstream, where an
                        // unsuccessful response then also becomes an error.
                        if (t.isExpireLogin()) {
                            sessionCallback.reLogin();
                        }
                    }
                })
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        // With hideError false, any response whose isSuccessful is false is
                        // converted into a KResultException carrying the server's code and
                        // message.
                        if (!t.isSuccessful() && !hideError) {
                            throw new KResultException(t.getCode(), t.getMessage());
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Covers errors raised before doOnNext ran; for a KResultException the
                        // indicator was already hidden, so this hides it a second time.
                        if (PosSaleManDialog.this.getDialog().isShowing() && showLoading) {
                            view.hideLoadingProgress();
                        }
                    }
                });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass runs first, then the optional listener set through setListener2 is told.
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void setListener(InputCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setListener2(DialogEventListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Disposes before the superclass tears down the view, while the fragment state is still
     * intact.
     */
    @Override
    public void onDestroyView() {
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Collects options and builds the fragment. Strings and booleans go into the argument Bundle,
     * while object references are assigned directly to the new instance.
     */
    public static class Builder {

        private String title;
        private String message;
        private InputCallback listener;
        /**
         * visibleCancel starts true, but cancelable starts false, so a Builder used without
         * setCancelable3 yields a non-cancelable dialog, unlike the argument default of true.
         */
        private boolean visibleCancel = true;
        private String type;
        private boolean cancelable;
        private String cancelText;
        private String confirmText;
        private ExBaseView view;
        private LoginAwareView sessionCallback;
        private SalesmanCallback callback;
        private boolean inputLastSalesman;
        private InputFilter inputFilter;

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelable3(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setView(ExBaseView view) {
            this.view = view;
            return this;
        }

        public Builder setSessionCallback(LoginAwareView callback) {
            this.sessionCallback = callback;
            return this;
        }

        public Builder setInputFilter(InputFilter inputFilter) {
            this.inputFilter = inputFilter;
            return this;
        }

        public Builder setListener3(InputCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCallback(SalesmanCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Returns the builder unchanged; the defaults are the field initialisers.
         */
        public Builder withDefaults() {
            return this;
        }

        public Builder setVisibleCancel(boolean visibleCancel) {
            this.visibleCancel = visibleCancel;
            return this;
        }

        /**
         * Each call creates a new dialog and a new Bundle, so one Builder can produce several
         * independent dialogs.
         */
        public PosSaleManDialog build() {
            PosSaleManDialog dialog = new PosSaleManDialog();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            args.putString("type", type);
            args.putBoolean("cancelable", cancelable);
            args.putBoolean("isVisibleCancel", visibleCancel);
            args.putString("cancelText", cancelText);
            args.putString("confirmText", confirmText);
            args.putBoolean("inputLastSalesman", inputLastSalesman);
            dialog.setArguments(args);
            dialog.setListener(listener);
            // These are not put into the Bundle; they exist only on this instance.
            dialog.inputFilter = inputFilter;
            dialog.view = view;
            dialog.sessionCallback = sessionCallback;
            dialog.callback = callback;
            return dialog;
        }

        /**
         * Builds a fresh dialog on every call and shows it under the given tag, without returning
         * it to the caller.
         */
        public void show4(FragmentManager fm, String tag) {
            build().show(fm, tag);
        }
    }
}
