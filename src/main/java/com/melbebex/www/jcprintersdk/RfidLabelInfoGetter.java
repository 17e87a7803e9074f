package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RFID标签信息获取器
 *
 * 本类继承自PrinterInfoQuery，专门用于获取RFID标签打印机的信息，
 * 包含RFID相关的参数，如标签卷信息、使用情况等。
 */
public class RfidLabelInfoGetter extends PrinterInfoQuery {
    /**
     * 构造函数
     * 调用父类构造函数进行初始化
     *
     * @param model 打印机型号
     */
    public RfidLabelInfoGetter(int model) {
        super(model);
    }


    /**
     * 获取标签类型
     *
     * @param os        打印机输出流，用于发送指令
     * @param is        打印机输入流，用于接收响应
     * @param icallback 回调接口，用于通知操作结果
     * @return 操作结果状态码
     */
    @Override
    public int getLabelType(OutputStream os, InputStream is, Callback icallback) {
        return DataSend.printerLabelGetterInstructionSend(os, is, PrinterCommands.LABEL_TYPE_HEAD, 8, icallback, false);
    }


    /**
     * 获取打印机RFID相关参数
     *
     * 方法会进行两次指令请求；第二次结果的默认状态为0时，长度值乘以10。
     *
     * @param os         打印机输出流，用于发送指令
     * @param is         打印机输入流，用于接收响应
     * @param icallback  回调接口，用于通知操作结果
     * @param productsn  打印机序列号
     * @return 包含RFID参数信息的列表
     */
    @Override
    public List<HashMap<String, Object>> getPrinterRfidParameters(OutputStream os, InputStream is, Callback icallback, String productsn) {
        // The list always holds two entries in this order: the first query's result, then the
        // second query's result.
        List<HashMap<String, Object>> list = new ArrayList<>();
        list.add(getPrinterRfidParameter(os, is, icallback, productsn));

        HashMap<String, Object> hash = DataCheck.checkPrinterRfidParameter2(DataSend.printerRFID2InfoGetterInstructionSend(os, is, icallback, false));
        // The casts assume Integer values; any other type throws ClassCastException.
        if (hash.containsKey("RfidDefaultState") && (int) hash.get("RfidDefaultState") == 0) {
            // When the default state is 0, both lengths are multiplied by ten, e.g. 12 becomes
            // 120. Each key is scaled only if present.
            if (hash.containsKey("RfidAllPaperMetres")) {
                hash.put("RfidAllPaperMetres", (int) hash.get("RfidAllPaperMetres") * 10);
            }
            if (hash.containsKey("RfidUsedPaperMetres")) {
                hash.put("RfidUsedPaperMetres", (int) hash.get("RfidUsedPaperMetres") * 10);
            }
        }
        list.add(hash);
        return list;
    }


    /**
     * 获取打印模式
     *
     * @param os         打印机输出流，用于发送指令
     * @param is         打印机输入流，用于接收响应
     * @param icallback  回调接口，用于通知操作结果
     * @return int 始终返回2
     */
    @Override
    public int getPrintMode(OutputStream os, InputStream is, Callback icallback) {
        // No query is sent, and the streams and callback are ignored.
        return 2;
    }
}
