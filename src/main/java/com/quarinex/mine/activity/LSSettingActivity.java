/*
 * Shows the settings screen: voice notifications, receipt and label printing, the Wi‑Fi printer
 * address, cloud printing, caching, updates and logout. Most rows open another routed screen or a
 * confirm dialog. The print switch, order type and stall number are kept in the view model and
 * written through PrintManagerUtil. The voice switch state goes through the presenter and comes
 * back via setVoiceNotificationType. Leaving the screen with back is blocked while printing is on
 * with order type 1 and no stall number is set.
 */
package com.quarinex.mine.activity;

import databind.DataBindConfig;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import binding.BR;

import callback.ActionCallback;

import com.billy.cc.core.component.CC;
import com.dralezo.behaviortrack.BehaviorTrackManager;
import com.google.gson.Gson;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.basic.base.jetpack.JPMvpBaseActivity;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.cloudprinter.model.PrinterInfo;
import com.quarinex.cms.config.PollingConfig;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.common.update.UpdateManager;
import com.quarinex.common.update.model.UpdateInfo;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.function.behaviortrack.BehaviorTrackModel;
import com.quarinex.component.function.behaviortrack.VoiceCallUserInfo;
import com.quarinex.component.util.AppUtils;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.mine.R;
import com.quarinex.mine.databinding.ActivitySettingBinding;
import com.quarinex.mine.dialog.WifiConfigDialog;
import com.quarinex.mine.mvvm.viewmodel.LSSettingViewModel;
import com.quarinex.mine.presenter.LSSettingContract;
import com.quarinex.mine.presenter.LSSettingPresenter;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.router.Router;
import com.daldenia.app.developer.util.DevelopHelper;
import com.daldenia.printer.print.TicketPrinter;
import com.daldenia.printer.utils.PrintManagerUtil;

import app.config3.AppConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

import prefs.PreferenceUtil;

import prefs.SpUtil;

import router.Route;

import util.BackgroundActivityUtil;
import util.CacheClearUtil;

import wifiprinter.WifiPrinterInfo;

@Route(path = "setup")
public class LSSettingActivity extends JPMvpBaseActivity<ActivitySettingBinding, LSSettingContract.View, LSSettingPresenter>
        implements LSSettingContract.View {

    /**
     * Value 1 means voice notifications are on. The switch click sends the opposite value to the
     * presenter. This field only changes when setVoiceNotificationType is called.
     */
    private int voiceNotificationType;
    /**
     * Set only when the startup check finds a newer version. While it is null, openUpdateDialog
     * requests a fresh check instead of showing a dialog.
     */
    private UpdateInfo updateInfo;
    public ViewGroup baseContainer;
    public ViewGroup printContainer;
    public TitleBarLayout titleBar;
    public RelativeLayout addressReturnLayout;
    public TypeFaceTextView submitButton;
    public RelativeLayout updatePassLayout;
    public RadioButton pushSpeakRadio;
    public View pushSpeakView;
    public View placeholderView;
    public RadioButton printRadio;
    public TypeFaceTextView versionText;
    public TypeFaceTextView wifiIpText;
    public TypeFaceTextView hideText;
    public RelativeLayout cloudPrintLayout;
    public TextView cloudNameText;
    public ViewGroup printLayout;
    public RelativeLayout bluetoothSettingLayout;
    public RelativeLayout wifiPrintLayout;
    public TypeFaceTextView labelPrinterNameText;
    public RelativeLayout labelPrinterSelectLayout;

    /**
     * State for the hidden five-tap gesture on hideText: each tap must come within 1000 ms of the
     * one before it.
     */
    private final int tapCountTarget = 5;
    private final int tapIntervalMillis = 1000;
    private long lastTapTime = 0;
    private int tapCount = 0;
    public long[] tapTimes = new long[10];

    /**
     * Assigned in initViewModel. bindData, the data-binding config and the print click handlers
     * all read it, so it must be set before any of them run.
     */
    public LSSettingViewModel viewModel;

    /**
     * Stores the type, ticks the radio only for value 1 and passes the pair to trackEvent, which
     * sends nothing.
     */
    @Override
    public void setVoiceNotificationType(int voiceNotificationType) {
        this.voiceNotificationType = voiceNotificationType;
        pushSpeakRadio.setChecked(voiceNotificationType == 1);
        trackEvent(String.format(getString(R.string.track_value), "Voicenotificationtype", String.valueOf(voiceNotificationType)));
    }

    /**
     * Counts taps and opens the "lshide" route on the fifth. The first tap has lastTapTime 0, so
     * it skips the gap check and counts as 1. Example: taps at 0, 400, 800, 1200 and 1600 ms reach
     * count 5, navigate, then reset both fields. A 1500 ms pause before the fourth tap drops the
     * count back to 1.
     */
    public void handleSecretTap() {
        long currentTime = SystemClock.uptimeMillis();

        // A slow tap restarts the count at 1 and records its time, so the tap after it is
        // checked against that gap.
        if (currentTime - lastTapTime > tapIntervalMillis && lastTapTime != 0) {
            // 间隔太久，重新计数
            tapCount = 1;
            lastTapTime = currentTime;
        } else {
            lastTapTime = currentTime;
            tapCount++;

            // Resetting lastTapTime to 0 makes the next tap start a fresh sequence, just like the
            // very first tap.
            if (tapCount == tapCountTarget) {
                // 达到目标点击次数，执行跳转
                tapCount = 0;
                lastTapTime = 0;
                Router.getInstance().build("lshide").navigation(mContext);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = findViewById(R.id.title_bar);
        addressReturnLayout = findViewById(R.id.addressreturn);
        submitButton = findViewById(R.id.tv_submit);
        updatePassLayout = findViewById(R.id.updatepass);
        pushSpeakRadio = findViewById(R.id.rb_push_speak);
        pushSpeakView = findViewById(R.id.pushspeak);
        printRadio = findViewById(R.id.rb_print);
        versionText = findViewById(R.id.tv_version);
        wifiIpText = findViewById(R.id.tv_wifi_ip);
        hideText = findViewById(R.id.tv_hide);
        cloudPrintLayout = findViewById(R.id.rl_cloud_print);
        cloudNameText = findViewById(R.id.tv_cloud_name);
        printLayout = findViewById(R.id.rl_print);
        bluetoothSettingLayout = findViewById(R.id.rl_bluetooth_setting);
        wifiPrintLayout = findViewById(R.id.rl_wifi_print);
        labelPrinterNameText = findViewById(R.id.tv_label_printer_name);
        labelPrinterSelectLayout = findViewById(R.id.rl_label_printer_select);

        // When the flag is false, the radio starts from the locally saved value, defaulting to on.
        // The presenter query further down only runs for the visible case.
        if (AppConfig.getBoolean("settings_hideSettingVoiceSwitch")) {
            pushSpeakView.setVisibility(View.GONE);
        } else {
            pushSpeakView.setVisibility(View.VISIBLE);
            pushSpeakRadio.setChecked(SpUtil.getBoolean("extra_open_push_speak", true));
        }
        versionText.setText(String.format("v%s", AppUtils.getVersionName(mContext)));
        // printContainer is assigned in initView, so that must have run before this line.
        if (AppConfig.getBoolean("settings_printHideAll")) {
            printContainer.setVisibility(View.GONE);
        } else {
            printContainer.setVisibility(View.VISIBLE);
            // These flags only make rows visible and never hide them, so with a flag false the
            // rows keep whatever visibility the layout gives them.
            if (AppConfig.getBoolean("settings_printShowSetting")) {
                printLayout.setVisibility(View.VISIBLE);
                bluetoothSettingLayout.setVisibility(View.VISIBLE);
                wifiPrintLayout.setVisibility(View.VISIBLE);
                cloudPrintLayout.setVisibility(View.VISIBLE);
            }
            if (AppConfig.getBoolean("settings_printShowLabelPrint")) {
                labelPrinterSelectLayout.setVisibility(View.VISIBLE);
            }
        }

        initOptionalViews();

        bindClickListeners();

        new DevelopHelper().bind(this, titleBar);
        StatusBarUtil.setStatusBarBackground(LSSettingActivity.this, titleBar, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setupTitleBar(titleBar, this, "设置", null, true);
        // Asks for the current voice switch state only when that row is actually shown.
        if (pushSpeakView != null && pushSpeakView.getVisibility() == View.VISIBLE) {
            mPresenter.getSwitchState();
        }
        pushSpeakRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 0 when the stored type is 1, otherwise 1. The radio is only rechecked when
                // setVoiceNotificationType delivers the new type.
                mPresenter.setSwitchState(voiceNotificationType == 1 ? 0 : 1);
            }
        });
        printRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the persisted state, not the radio's checked state. The view model,
                // saved value and print service then all receive the same new value.
                boolean switchState = !PrintManagerUtil.getPrintSwitchState();
                viewModel.printSwitchState.set(switchState);

                // 保存打印开关状态
                PrintManagerUtil.savePrintSwitchState(switchState);

                // 通过PrintManagerUtil控制打印服务
                PrintManagerUtil.managerPrintService(mContext, "设置", switchState);
            }
        });

        findViewById(R.id.rb_background_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundActivityUtil.setBackgroundActivity(mContext);
            }
        });
        // The address is only filled in when a Wi‑Fi printer is selected; otherwise the text keeps
        // its layout value.
        if (WifiPrinterInfo.isSelected()) {
            wifiIpText.setText(WifiPrinterInfo.getIp() + ":" + WifiPrinterInfo.getPort());
        }
        hideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSecretTap();
            }
        });

        // Builds a user-info object with fixed phone, name and link values and asks the voice call
        // component to open its window asynchronously.
        findViewById(R.id.btn111111).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceCallUserInfo voiceCallUserInfo = new VoiceCallUserInfo();
                voiceCallUserInfo.setPhone("13800000000");
                voiceCallUserInfo.setName("testuser");
                voiceCallUserInfo.setLink("http://www.baidu.com");
                CC.obtainBuilder("VoiceCallComponent")
                        .setActionName("openVoiceCallWindow")
                        .setContext(LSSettingActivity.this)
                        .addParam("userInfo", voiceCallUserInfo)
                        .build()
                        .callAsync();
            }
        });

        // Runs the update check once per creation; the result changes the new-version label and
        // may fill updateInfo.
        checkForUpdate();
    }



    /**
     * Each row just forwards to one action method. Both the version label and the new-version
     * label can end in openUpdateDialog.
     */
    private void bindClickListeners() {
        findViewById(R.id.rl_cloud_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSSettingActivity.this.openCloudPrint();
            }
        });
        findViewById(R.id.updatepass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSSettingActivity.this.openUpdatePage();
            }
        });
        findViewById(R.id.addressreturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSSettingActivity.this.openFeedback();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSSettingActivity.this.confirmLogout();
            }
        });
        findViewById(R.id.rl_check_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSSettingActivity.this.openNetCheck();
            }
        });
        findViewById(R.id.rl_clean_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSSettingActivity.this.confirmClearCache();
            }
        });
        findViewById(R.id.rl_bluetooth_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSSettingActivity.this.openBluetoothSettings();
            }
        });
        findViewById(R.id.tv_new_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSSettingActivity.this.openUpdateDialog();
            }
        });
        findViewById(R.id.tv_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no version-history value configured, the tap falls back to the update
                // dialog. Otherwise it opens the CMS page made from the host, the fixed path and
                // that value.
                String versionHistory = AppConfig.getString("cms_versionHistory");
                if (TextUtils.isEmpty(versionHistory)) {
                    LSSettingActivity.this.openUpdateDialog();
                    return;
                }
                String url = UrlConstants.HostUrls.cmsHost + "publish/999/" + versionHistory;
                Router.getInstance().build(url).navigation(LSSettingActivity.this.mContext);
            }
        });
        findViewById(R.id.tv_wifi_ip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSSettingActivity.this.showWifiConfigDialog();
            }
        });
        findViewById(R.id.rl_label_printer_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSSettingActivity.this.openLabelPrinterSettings();
            }
        });
    }

    /**
     * Refreshed on every resume, so values changed on screens opened from here (background
     * activity, cloud printer, label printer) show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBackgroundActivityState();
        String jsonString = PreferencesHelper.getString("key_cloud_printer");
        Gson gson = new Gson();
        // The stored cloud printer is saved as JSON. The null checks fall back to the unconfigured
        // label when nothing usable was stored, when the brand model is missing or when the device
        // id is empty.
        PrinterInfo printerInfo = gson.fromJson(jsonString, PrinterInfo.class);
        if (printerInfo != null && printerInfo.getBrandModel() != null && !TextUtils.isEmpty(printerInfo.getDeviceId())) {
            cloudNameText.setText(printerInfo.getBrandModel().getPname() + "  " + printerInfo.getDeviceId());
        } else {
            cloudNameText.setText("未配置");
        }
        labelPrinterNameText.setText(PreferenceUtil.getLabelPrinterName());
    }

    private void trackEvent(String trackText) {
        // Intentionally empty: no tracking is sent.
    }

    public void initOptionalViews() {
        // Intentionally empty.
    }

    /**
     * Copies the persisted print switch, order type and stall number into the view model's
     * observable fields, which the bound layout displays.
     */
    @Override
    public void bindData(@Nullable Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
        // 初始化开关状态
        boolean isPrintSwitchOn = PrintManagerUtil.getPrintSwitchState();
        viewModel.printSwitchState.set(isPrintSwitchOn);
        viewModel.printOrderType.set(PrintManagerUtil.getPrintOrderType());
        viewModel.stallNumber.set(PrintManagerUtil.getPrintStallNumber());
    }

    public void showWifiConfigDialog() {
        // The callback runs on confirm. It closes the dialog and rereads the saved IP and port.
        WifiConfigDialog.newInstance(WifiPrinterInfo.getIp(), WifiPrinterInfo.getPort(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The text is cleared only when both IP and port are empty. If just one is set, it
                // still shows as "ip:" or ":port".
                if (TextUtils.isEmpty(WifiPrinterInfo.getIp()) && TextUtils.isEmpty(WifiPrinterInfo.getPort())) {
                    wifiIpText.setText("");
                } else {
                    wifiIpText.setText(WifiPrinterInfo.getIp() + ":" + WifiPrinterInfo.getPort());
                }
                // Tears down the current Wi‑Fi printer instance after every confirm, whether or
                // not the address changed.
                PrinterConfig.getWifiPrinter().destroyPrinter();
            }
        }).show(getSupportFragmentManager(), "wifi_print");
    }

    /**
     * Reuses the info from the startup check when a new version was found; otherwise it starts a
     * new version request.
     */
    public void openUpdateDialog() {
        if (updateInfo != null) {
            UpdateManager.showUpdateDialog(this, updateInfo);
        } else {
            UpdateManager.requestCheckVersion(this, true, null);
        }
    }

    public void openNetCheck() {
        Router.getInstance().build("net_check").navigation(mContext);
    }

    public void openFeedback() {
        Router.getInstance().build("feedback").navigation(mContext);
    }

    public void openUpdatePage() {
        Router.getInstance().build("lsupdate").navigation(mContext);
    }

    /**
     * Cloud printer setup is gated on fine location permission. Request code 10086 must match the
     * one checked in onRequestPermissionsResult.
     */
    public void openCloudPrint(){
        if (ContextCompat.checkSelfPermission(LSSettingActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(LSSettingActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10086);
        } else {
            Router.getInstance().build("settingcloudprint").navigation(mContext);
        }
    }

    /**
     * On confirm, both caches are cleared on an IO thread and the toast is shown on the main
     * thread. An exception from either clear call reaches the error consumer and shows the failure
     * toast instead.
     */
    @SuppressLint("CheckResult")
    public void confirmClearCache() {
        BaseConfirmDialog confirmDialog = BaseConfirmDialog.newInstance("是否清除缓存?", true, new ActionCallback() {
            @Override
            public void onConfirm() {
                Observable.just("清除缓存").subscribeOn(Schedulers.io())
                        .map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String s) throws Exception {
                                CacheClearUtil.clearCache(LSSettingActivity.this.mContext);
                                PollingConfig.getInstance().clearCache(LSSettingActivity.this.mContext);
                                return true;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                LSSettingActivity.this.showToast("清除缓存成功");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LSSettingActivity.this.showToast("清除缓存失败");
                            }
                        });

            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show(getSupportFragmentManager(), "cache_dialog");
    }

    /**
     * On confirm, the logout is recorded through the behavior tracker before the presenter's
     * logout request.
     */
    public void confirmLogout() {
        BaseConfirmDialog confirmDialog = BaseConfirmDialog.newInstance("确定退出账号吗?", true, new ActionCallback() {
            @Override
            public void onConfirm() {
                BehaviorTrackManager.Companion.getInstance().trackBehavior(new BehaviorTrackModel("登出", "", ""));
                mPresenter.requestLogout();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show(getSupportFragmentManager(), "logout_dialog");
    }

    public void openBluetoothSettings() {
        Router.getInstance().build("bluetoothsetting").navigation(this);
    }

    public void openLabelPrinterSettings() {
        Router.getInstance().build("printersetting")
                .withString("printer_type", "LABEL")
                .navigation(this);
    }

    /**
     * Reads the user id before the login model is set to null, because the per-user key
     * "<userId>_platform" depends on it. It then opens the login route and finishes this screen.
     */
    @Override
    public void logout() {
        if (!TextUtils.isEmpty(LoginManager.getInstance().getLsLoginInfoModel().getUserId())) {
            SpUtil.remove(LoginManager.getInstance().getLsLoginInfoModel().getUserId() + "_platform");
        }
        LoginManager.getInstance().setLsLoginInfoModel(null);
        Router.getInstance().build("login").navigation(mContext);
        finish();
    }

    @Override
    public LSSettingPresenter createPresenter() {
        return new LSSettingPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Binds the view model as vm and a PrintOrderHandler as click, so the layout's order-type
     * controls call the handler's methods.
     */
    @Override
    public DataBindConfig initDataBindConfig() {
        DataBindConfig config = new DataBindConfig(bindLayoutId())
                .addBindingParam(BR.vm, viewModel)
                .addBindingParam(BR.click, new PrintOrderHandler());
        return config;
    }

    /**
     * Each method acts only when the order type actually changes, with null treated as a change.
     * It then saves the new type and clears the ticket printer's queue. Example: choosing 1 while
     * it is already 1 does nothing.
     */
    public class PrintOrderHandler {
        public void useOrderTypeZero() {
            Integer currentValue = viewModel.printOrderType.get();
            if (currentValue == null || currentValue != 0) {
                viewModel.printOrderType.set(0);
                PrintManagerUtil.savePrintOrderType(0);
                TicketPrinter.getInstance().clearQueue();
            }
        }

        public void useOrderTypeOne() {
            Integer currentValue = viewModel.printOrderType.get();
            if (currentValue == null || currentValue != 1) {
                viewModel.printOrderType.set(1);
                PrintManagerUtil.savePrintOrderType(1);
                TicketPrinter.getInstance().clearQueue();
            }
        }
    }

    /**
     * Only checks when printing is on and order type is 1. A null or blank stall number shows a
     * dialog and returns false. Any other value is saved trimmed, so "  A3 " is stored as "A3".
     */
    private boolean validatePrintStallNumber() {
        if (PrintManagerUtil.getPrintSwitchState() && PrintManagerUtil.getPrintOrderType() == 1) {
            String value = viewModel.stallNumber.get();
            if (value == null || value.trim().isEmpty()) {
                BaseConfirmDialog.newInstanceWithOptions("请设置档口号", false, false, new ActionCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                        .show(getSupportFragmentManager(), "stall_number_dialog");
                return false;
            }
            PrintManagerUtil.savePrintStallNumber(value.trim());
        }
        return true;
    }

    /**
     * A false result from the validation keeps the user on this screen.
     */
    @Override
    public void onBackPressed() {
        if (!validatePrintStallNumber()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The background-activity row is shown only on API 23 and later. Its radio is rechecked
     * against the current system state on every call.
     */
    public void updateBackgroundActivityState() {
        View layout = findViewById(R.id.background_activity_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        RadioButton setting = (RadioButton) findViewById(R.id.rb_background_activity);
        setting.setChecked(BackgroundActivityUtil.isEnabled(mContext));
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        baseContainer = (ViewGroup) findViewById(R.id.setting_base_container);
        printContainer = (ViewGroup) findViewById(R.id.setting_print_container);

    }

    @Override
    public JPBaseViewModel initViewModel() {
        viewModel = getActivityViewModel(LSSettingViewModel.class);
        return viewModel;
    }

    /**
     * Every requested permission is checked in turn. Only a granted fine location opens cloud
     * printer setup; anything else shows the authorization toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10086) {
            for (int i = 0; i < permissions.length; i++) {
                if (TextUtils.equals(permissions[i], Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Router.getInstance().build("settingcloudprint").navigation(mContext);
                } else {
                    showToast("请授权");
                }
            }
        }
    }

    /**
     * The second argument differs from the manual request in openUpdateDialog. The callback
     * rewrites the new-version label and its color, and stores the info only when a newer version
     * exists.
     */
    public void checkForUpdate(){
        UpdateManager.requestCheckVersion(this, false, new UpdateManager.UpdateCallback() {
            @Override
            public void onResult(boolean hasNewVersion, UpdateInfo info) {
                TextView view = findViewById(R.id.tv_new_version);
                if (hasNewVersion) {
                    updateInfo = info;
                    view.setText("有新版本，立即更新");
                    view.setTextColor(LSSettingActivity.this.getResources().getColor(R.color.theme_primary_color));
                } else {
                    view.setText("当前是最新版本");
                    view.setTextColor(LSSettingActivity.this.getResources().getColor(R.color.app_common_theme_text_color_3));
                }
            }
        });
    }
}
