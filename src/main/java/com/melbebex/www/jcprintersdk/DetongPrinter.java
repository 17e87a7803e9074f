/*
 * Wraps an LPAPI printer instance as a printer session. The constructor stores the caller's
 * callback and then builds the LPAPI object and its DetongPrintTask through initPrinter. The
 * listener created there turns LPAPI connection and print-progress events into calls on that
 * callback and on the shared print task.
 */
package com.melbebex.www.jcprintersdk;

import android.os.Looper;

import com.dothantech.lpapi.LPAPI;
import com.dothantech.printer.IDzPrinter;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 得印打印机会话
 */
public class DetongPrinter extends PrinterSession {
	public Callback callback;
	public LPAPI lpapi;
	public DetongPrintTask printTask;

	public DetongPrinter(Callback callback) {
		this.callback = callback;
		initPrinter();
	}

	public LPAPI getLpapi(){
		return lpapi;
	}

	/**
	 * 初始化打印机
	 */
	public final void initPrinter() {
		LPAPI.Callback mCallBack = new LPAPI.Callback() {
			@Override
			public void onPrinterDiscovery(IDzPrinter.PrinterAddress printerAddress, IDzPrinter.PrinterInfo printerInfo) {
			}

			@Override
			public void onStateChange(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterState state) {
				switch (state) {
					case Disconnected:
						// A nonzero PrinterCommands.disconnectFlag suppresses one onDisConnect
						// notification and resets the flag to 0, so only an unflagged disconnect
						// reaches the callback. In both cases the running print task is failed
						// with Cancelled.
						if (PrinterCommands.disconnectFlag == 0) {
							if (callback != null) callback.onDisConnect();
						} else {
							PrinterCommands.disconnectFlag = 0;
						}
						DebugLogger.info("DetongFactory", "keepConnectionInBackground", "detong断开连接");
						printTask.handleException(IDzPrinter.PrintFailReason.Cancelled);
						break;
					case Connected:
					case Connected2:
						//已连接
						IDzPrinter.PrinterInfo p = lpapi.getPrinterInfo();
						int deviceDPI = p.deviceDPI;
						String deviceAddress = p.deviceAddress;
						// Device DPI sets the task's dot density: 203 dpi gives 8 dots per mm and
						// 300 dpi gives 12. Any other value leaves the task's setting unchanged.
						if (203 == deviceDPI) {
							printTask.setDotsPerMm(8);
						} else if (300 == deviceDPI) {
							printTask.setDotsPerMm(12);
						}
						if (callback != null) callback.onConnectSuccess(deviceAddress);
						//连接成功
						break;
					default:
						break;
				}
			}

			@Override
			public void onProgressInfo(IDzPrinter.ProgressInfo progressInfo, Object o) {
				//进度信息
			}

			@Override
			public void onPrintProgress(IDzPrinter.PrinterAddress printerAddress, Object o, IDzPrinter.PrintProgress printProgress, Object o2) {
				//打印进度信息
				switch (printProgress) {
					case Success:
						//打印完成
						printTask.onPrintSuccess();
						break;
					case Failed:
						//打印失败
						printTask.handleException(o2);
						break;
					default:
						break;
				}
			}

		};
		try {
			// A Looper is prepared only when the calling thread has none. LPAPI creation sits in
			// finally, so lpapi and printTask are still built if preparing the Looper throws.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lpapi = LPAPI.Factory.createInstance(mCallBack);
			printTask = new DetongPrintTask(lpapi);
		}
	}


	/**
	 * 获取打印任务
	 *
	 * @return PrintTask
	 */
	@Override
	public PrintTask getPrintTask() {
		return printTask;
	}

	@Override
	public PrinterInfoSetter getInfoSetter() {
		return null;
	}

	@Override
	public PrinterInfoGetter getInfoGetter() {
		return null;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}
