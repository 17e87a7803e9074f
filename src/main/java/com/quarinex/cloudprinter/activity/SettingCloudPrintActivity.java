/*
 * Activity that builds its screen in code, shows the saved cloud printer, loads the brand list
 * into radio buttons and sends bind and unbind calls through PrinterApi. Each call runs on the io
 * scheduler, returns to the main thread and is held in one CompositeDisposable that onDestroy
 * clears. The pieces meet in bind: the checked button's tag indexes the current brand list, and a
 * successful bind writes the PrinterInfo JSON that current and showCurrent read back.
 */
package com.quarinex.cloudprinter.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.cloudprinter.base.BaseCloudPrintDataEntity;
import com.quarinex.cloudprinter.model.CloudPrintBrandModel;
import com.quarinex.cloudprinter.model.PrinterInfo;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.component.function.net.host.ServerHostUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.printer.api.PrinterApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import net.ServiceFactory;
import router.Route;
import toast.ToastUtil;

/**
 * Cloud printer setting (route "settingcloudprint", opened from the settings centre): lists the
 * brands the cloud offers, binds the printer of the chosen brand and device number to the store and
 * keeps it as the "key_cloud_printer" PrinterInfo the settings centre shows; unbinds it again.
 */
@Route(path = "settingcloudprint")
public class SettingCloudPrintActivity extends AppCompatActivity {

    static final String KEY_CLOUD_PRINTER = "key_cloud_printer";
    /**
     * These paths are appended directly to ServerHostUtils.getFrontHost() by url.
     */
    static final String BRANDS_URL = "cloudprint/printer/brands";
    static final String BIND_URL = "cloudprint/printer/bind";
    static final String UNBIND_URL = "cloudprint/printer/unbind";

    private final PrinterApi api = ServiceFactory.createService(PrinterApi.class);
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView currentText;
    private RadioGroup brandGroup;
    private EditText deviceInput;
    private List<CloudPrintBrandModel> brands;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // This is 16 dp in pixels, e.g. 32 px on a display of density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        currentText = new TextView(this);
        brandGroup = new RadioGroup(this);
        deviceInput = new EditText(this);
        deviceInput.setSingleLine(true);
        deviceInput.setHint("请输入打印机编号");
        Button bind = new Button(this);
        bind.setText("绑定");
        bind.setOnClickListener(v -> bind());
        Button unbind = new Button(this);
        unbind.setText("解绑");
        unbind.setOnClickListener(v -> unbind());
        root.addView(currentText);
        root.addView(brandGroup);
        root.addView(deviceInput);
        root.addView(bind);
        root.addView(unbind);
        setContentView(root);
        // The saved printer is shown before the brand request starts, so the label is filled even
        // if that request fails.
        showCurrent();
        loadBrands();
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes of pending calls, so their callbacks no longer run on a destroyed
        // page.
        disposables.clear();
        super.onDestroy();
    }

    private static String url(String path) {
        return ServerHostUtils.getFrontHost() + path;
    }

    private Map<String, String> storeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("platformNum", LoginManager.getInstance().getPlatformNum());
        LSLoginInfoModel login = LoginManager.getInstance().getLsLoginInfoModel();
        // deptCode falls back to an empty string when there is no login info or it has no dept
        // code, so that entry is never null.
        params.put("deptCode", login == null || login.getDeptCode() == null ? "" : login.getDeptCode());
        return params;
    }

    private PrinterInfo current() {
        String json = PreferencesHelper.getString(KEY_CLOUD_PRINTER);
        // getString returns an empty string for a missing key, which reads as no printer.
        // Otherwise the JSON is parsed with Gson.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, PrinterInfo.class);
    }

    private void showCurrent() {
        PrinterInfo info = current();
        // A printer without a brand model shows as not configured. Otherwise the brand name and
        // device id are joined with two spaces.
        currentText.setText(info == null || info.getBrandModel() == null
                ? "未配置" : info.getBrandModel().getPname() + "  " + info.getDeviceId());
    }

    @SuppressLint("CheckResult")
    private void loadBrands() {
        disposables.add(api.getPrinterBrands(url(BRANDS_URL), storeParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On a failed or empty answer the server message is shown, and any earlier
                    // brand list and buttons stay as they were.
                    if (!result.isSuccess() || result.getData() == null) {
                        ToastUtil.show(this, result.getMsg());
                        return;
                    }
                    brands = result.getData();
                    // The buttons are rebuilt from scratch, so each tag matches the brand's index
                    // in the new list.
                    brandGroup.removeAllViews();
                    for (int i = 0; i < brands.size(); i++) {
                        RadioButton button = new RadioButton(this);
                        // RadioGroup tracks the checked button by id, so each button needs its own
                        // generated id.
                        button.setId(View.generateViewId());
                        button.setText(brands.get(i).getPname());
                        button.setTag(i);
                        brandGroup.addView(button);
                    }
                }, error -> ToastUtil.show(this, "获取打印机品牌失败")));
    }

    @SuppressLint("CheckResult")
    void bind() {
        // With no button checked the group reports -1, and the lookup gives null, which the check
        // below catches.
        View checked = brandGroup.findViewById(brandGroup.getCheckedRadioButtonId());
        String deviceId = deviceInput.getText().toString().trim();
        if (checked == null || brands == null) {
            ToastUtil.show(this, "请选择打印机品牌");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtil.show(this, "请输入打印机编号");
            return;
        }
        // The tag set in loadBrands is the brand's index in brands.
        CloudPrintBrandModel brand = brands.get((Integer) checked.getTag());
        Map<String, String> params = storeParams();
        params.put("pcode", brand.getPcode());
        params.put("deviceId", deviceId);
        disposables.add(api.bindPrinter(url(BIND_URL), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!result.isSuccess()) {
                        ToastUtil.show(this, result.getMsg());
                        return;
                    }
                    // Only the brand name and device id are saved, not the brand code. The page
                    // then closes.
                    PrinterInfo info = new PrinterInfo();
                    PrinterInfo.BrandModel model = new PrinterInfo.BrandModel();
                    model.setPname(brand.getPname());
                    info.setBrandModel(model);
                    info.setDeviceId(deviceId);
                    PreferencesHelper.putString(KEY_CLOUD_PRINTER, new Gson().toJson(info));
                    ToastUtil.show(this, "绑定成功");
                    finish();
                }, error -> ToastUtil.show(this, "绑定失败")));
    }

    @SuppressLint("CheckResult")
    void unbind() {
        PrinterInfo info = current();
        if (info == null) {
            ToastUtil.show(this, "未配置云打印机");
            return;
        }
        Map<String, String> params = storeParams();
        // The device id comes from the saved printer, not from the input field.
        params.put("deviceId", info.getDeviceId());
        disposables.add(api.unbindPrinter(url(UNBIND_URL), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseCloudPrintDataEntity<String> result) -> {
                    if (!result.isSuccess()) {
                        ToastUtil.show(this, result.getMsg());
                        return;
                    }
                    // The saved printer is removed only after the server confirms, and then the
                    // label is refreshed. Unlike after bind, the page stays open.
                    PreferencesHelper.remove(KEY_CLOUD_PRINTER);
                    showCurrent();
                }, error -> ToastUtil.show(this, "解绑失败")));
    }
}
