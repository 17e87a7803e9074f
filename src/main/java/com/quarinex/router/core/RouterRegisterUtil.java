/*
 * Scans the app's manifest meta-data for entries whose key starts with a fixed prefix and whose
 * value names an IRouteRoot class. It instantiates each such class with its no-argument
 * constructor and hands it to the caller's callback. A failing entry is logged and skipped, while
 * a failure to read the application info is logged and ends the scan.
 */
package com.quarinex.router.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarinex.component.util.LogUtil;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.Set;

public class RouterRegisterUtil {

    /**
     * The key only selects the entry; the class name is read from its value.
     */
    private static final String REGISTER_KEY_PREFIX = "com.metabizcent.component.router.";

    /**
     * 从 androidManifest获取处理跳转的注册信息
     *
     * @param context 上下文
     * @param callback handler
     */
    public static void getRegisterInfo(@NonNull Context context, LoadRegisterCallback callback) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the application declares no meta-data, metaData is null; the outer handler
            // catches and logs the resulting exception, and nothing is registered.
            Set<String> keys = appInfo.metaData.keySet();
            if (keys == null || keys.isEmpty()) {
                return;
            }
            for (String key : keys) {
                LogUtil.log("key: " + key);
                if (key.startsWith(REGISTER_KEY_PREFIX)) {
                    //获取注册类的名字
                    String registerClassName = appInfo.metaData.getString(key);
                    if (TextUtils.isEmpty(registerClassName)) {
                        continue;
                    }
                    // The escaped replacement writes a literal "$$" because replaceAll treats "$"
                    // specially, so "a.Root##App" becomes "a.Root$$App".
                    registerClassName = registerClassName.replaceAll("##", "\\$\\$");
                    LogUtil.log("路由注册：" + registerClassName);
                    try {
                        Class<?> iHandlersClass = IRouteRoot.class;
                        Class<?> registerClass = Class.forName(registerClassName);
                        // Classes that do not implement IRouteRoot are skipped silently. A missing
                        // class or constructor is logged, and the loop moves on to the next key.
                        if (iHandlersClass.isAssignableFrom(registerClass)) {
                            //获取handler的实例，然后交给回调
                            IRouteRoot handlerInstance = (IRouteRoot) registerClass.getConstructor().newInstance();
                            callback.callback(handlerInstance);
                            LogUtil.log("路由注册成功：" + registerClassName);
                        }
                    } catch (Exception e) {
                        LogUtil.log("exception1: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("exception2: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Invoked synchronously, once per instantiated root, in the key order of the meta-data bundle.
     */
    public interface LoadRegisterCallback {
        void callback(IRouteRoot iRouteRoot);
    }
}
