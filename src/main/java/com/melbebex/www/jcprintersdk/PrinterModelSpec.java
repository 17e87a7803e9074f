/*
 * Binds a numeric printer type to the objects that serve it. The constructor stores the value both
 * in printerType and in the inherited type field, and each getter works from printerType alone, so
 * changing printerType later changes what is returned while type keeps its first value.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 根据成员数据创建任务和获取数据的拓展类。
 */
public class PrinterModelSpec extends PrinterSession {
    public int printerType;

    public PrinterModelSpec(int m_printerSpec) {
        printerType = m_printerSpec;
        type = m_printerSpec;
    }

    @Override
    public PrintTask getPrintTask() {
        // Type 1 and type 2 get their own shared tasks; any other value, 0 included, falls through
        // to D11PrintTask.getInstance.
        if (printerType == 1) {
            return GenericTaskInstance.getInstance();
        } else {
            return printerType == 2 ? SingletonTaskB.getInstance() : D11PrintTask.getInstance();
        }
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        // A new getter and a new setter are built on each call, unlike the print tasks, which are
        // shared instances.
        return new ModelAdapter(printerType);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new PrinterSetterV3(printerType);
    }
}
