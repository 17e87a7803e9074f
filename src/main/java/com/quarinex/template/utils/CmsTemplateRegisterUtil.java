/*
 * Finds CMS model and view registrations in the app's manifest meta-data and hands each one, as a
 * new instance, to a caller-supplied callback. Both scan methods read the package's meta-data
 * bundle and keep only keys that start with their prefix. Each kept key's string value is treated
 * as a class name; that class is loaded by reflection and, if it implements the expected root
 * interface, instantiated through its public no-arg constructor. No state is kept between calls,
 * so each call rescans and creates fresh instances; the two methods differ only in prefix,
 * interface and callback type.
 */
package com.quarinex.template.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarinex.component.util.LogUtil;
import com.quarinex.template.ICmsModelRoot;
import com.quarinex.template.ICmsViewRoot;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Set;

public class CmsTemplateRegisterUtil {
    /**
     * cms模型注册 配置在 AndroidManifest 的 meta-data
     **/
    private static final String modelPackagePrefix = "com.metabizcent.component.cmstemplate.model.";
    private static final String viewPackagePrefix = "com.metabizcent.component.cmstemplate.view.";

    //添加cms-model注册回调
    public interface LoadRegisterModelCallback {
        /**
         * Called once per model root that was created, synchronously on the caller's thread,
         * before the scan moves on to the next key.
         */
        void callback(ICmsModelRoot cmsModuleRoot);
    }

    @SuppressWarnings("unchecked")
    public static void getRegisterModelInfo(@NonNull Context context, LoadRegisterModelCallback loadRegisterCallback) {
        try {
            /**
             * 读取 meta-data 中的模块分发key，key 以下列字符串开头
             */
            boolean debug = true; //打印debug信息
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Set<String> keys = appInfo.metaData.keySet();
            // An empty bundle ends the scan without any callback.
            if (keys == null || keys.isEmpty()) {
                return;
            }
            Iterator<String> iterator = keys.iterator();
            Class<?> cmsModuleRootClass;
            String[] registers;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (debug) {
                    LogUtil.log("key: " + key);
                }
                if (key.startsWith(modelPackagePrefix)) {
                    registers = null;
                    String register = appInfo.metaData.getString(key);
                    // A missing, non-string or empty value leaves registers null, and the key is
                    // skipped.
                    if (!TextUtils.isEmpty(register)) {
                        registers = new String[]{register};
                    }
                    if (registers == null || registers.length <= 0) {
                        continue;
                    }
                    for (CharSequence cs : registers) {
                        // Turns the ## escape back into $$, e.g. a value of com.x.Module##Root
                        // loads class com.x.Module$$Root; the replacement is written as \$\$
                        // because a bare $ marks a group reference in replaceAll.
                        String name = cs.toString().replaceAll("##", "\\$\\$");//meta-data 中以 ## 代替 $$
                        if (debug) {
                            LogUtil.log("cms-model注册：" + name);
                        }
                        try {
                            cmsModuleRootClass = Class.forName(name);
                            // A class that loads but does not implement ICmsModelRoot is skipped
                            // silently, without the success log.
                            if (
                                    ICmsModelRoot.class.isAssignableFrom(cmsModuleRootClass)) {
                                // Requires a public no-arg constructor; a missing class or
                                // constructor, a throwing constructor, or an exception from the
                                // callback is caught below and skips only this entry.
                                Constructor constructor = cmsModuleRootClass.getConstructor();
                                ICmsModelRoot cmsModuleRoot = (ICmsModelRoot) constructor.newInstance();
                                loadRegisterCallback.callback(cmsModuleRoot);
                                if (debug) {
                                    LogUtil.log("cms-model注册成功：" + name);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log("exception1: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("exception2: " + e.getMessage());
            e.printStackTrace();
        }
    }

    //添加cms-view注册回调
    public interface LoadRegisterViewCallback {
        void callback(ICmsViewRoot cmsViewRoot);
    }

    /**
     * Mirrors getRegisterModelInfo step for step, but matches keys with the view prefix, requires
     * ICmsViewRoot and reports each instance to the view callback.
     */
    @SuppressWarnings("unchecked")
    public static void getRegisterViewInfo(@NonNull Context context, LoadRegisterViewCallback loadRegisterViewCallback) {
        try {
            /**
             * 读取 meta-data 中的模块分发key，key 以下列字符串开头
             */
            boolean debug = true; //打印debug信息
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Set<String> keys = appInfo.metaData.keySet();
            if (keys == null || keys.isEmpty()) {
                return;
            }
            Iterator<String> iterator = keys.iterator();
            Class<?> cmsViewRootClass;
            String[] registers;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (debug) {
                    LogUtil.log("key: " + key);
                }
                if (key.startsWith(viewPackagePrefix)) {
                    registers = null;
                    String register = appInfo.metaData.getString(key);
                    if (!TextUtils.isEmpty(register)) {
                        registers = new String[]{register};
                    }
                    if (registers == null || registers.length <= 0) {
                        continue;
                    }
                    for (CharSequence cs : registers) {
                        String name = cs.toString().replaceAll("##", "\\$\\$");//meta-data 中以 ## 代替 $$
                        if (debug) {
                            LogUtil.log("cms-view注册：" + name);
                        }
                        try {
                            cmsViewRootClass = Class.forName(name);
                            if (
                                    ICmsViewRoot.class.isAssignableFrom(cmsViewRootClass)) {
                                Constructor constructor = cmsViewRootClass.getConstructor();
                                ICmsViewRoot cmsViewRoot = (ICmsViewRoot) constructor.newInstance();
                                loadRegisterViewCallback.callback(cmsViewRoot);
                                if (debug) {
                                    LogUtil.log("cms-view注册成功：" + name);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log("exception1: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("exception2: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
